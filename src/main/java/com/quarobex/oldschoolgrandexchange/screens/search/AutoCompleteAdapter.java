/*
 * Feeds an autocomplete dropdown with suggestion names and keeps a separate clone of the full
 * list, so that each filtering pass rebuilds the visible entries from the complete set. The custom
 * filter's performFiltering ranks matches and publishResults swaps them into the adapter. Android
 * runs performFiltering off the UI thread and publishResults on it. getSuggestion looks up an
 * entry by exact name in the full clone, not in the currently visible subset.
 */
package com.quarobex.oldschoolgrandexchange.screens.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<Suggestions.Suggestion> {
    private Suggestions allSuggestions = new Suggestions();

    public AutoCompleteAdapter(Context context, Suggestions suggestions) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);

        // publishResults calls clear and addAll, which act on the list handed to super; the filter
        // scans this clone instead, so narrowing the dropdown does not shrink its own source.
        this.allSuggestions = (Suggestions)suggestions.clone();
    }

    /**
     * Reuses convertView and its tagged holder when Android recycles a row, so a new row is
     * inflated and findViewById runs only once per new view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            holder = new SuggestionViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (SuggestionViewHolder)convertView.getTag();
        }

        holder.textView.setText(getItem(position).getName());

        return convertView;
    }

    /**
     * The match is exact and case-sensitive, and the first match wins if two entries share a name;
     * it returns null when nothing matches.
     */
    public Suggestions.Suggestion getSuggestion(String searchTerm) {
        for (Suggestions.Suggestion suggestion : allSuggestions) {
            if (suggestion.getName().equals(searchTerm)) {
                return suggestion;
            }
        }

        return null;
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    Filter itemFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Suggestions.Suggestion)resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Suggestions.Suggestion> startsWith = new ArrayList<>();
            ArrayList<Suggestions.Suggestion> contains = new ArrayList<>();
            Suggestions suggestions = new Suggestions();

            if (constraint != null) {
                suggestions.clear();
                for (Suggestions.Suggestion existingSuggestion : allSuggestions) {
                    if (existingSuggestion != null) {
                        if (existingSuggestion.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            startsWith.add(existingSuggestion);
                        }
                        else {
                            boolean matchedWord = false;
                            // Splits on single spaces only, so words separated by other
                            // characters, such as hyphens, are not checked as word starts here.
                            for (String nameFragment : existingSuggestion.getName().split(" ")) {
                                if (nameFragment.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    startsWith.add(existingSuggestion);
                                    matchedWord = true;
                                    break;
                                }
                            }

                            // matchedWord keeps a name that already matched a word prefix out of
                            // the contains tier, so it is never listed twice.
                            if (!matchedWord && existingSuggestion.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                contains.add(existingSuggestion);
                            }
                        }
                    }
                }
                suggestions.addAll(startsWith);
                suggestions.addAll(contains);
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results != null && results.count > 0) {
                addAll((Suggestions) results.values);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Caches the built-in one-line layout's text1 view so getView does not look it up on each
     * bind.
     */
    class SuggestionViewHolder {
        TextView textView;

        public SuggestionViewHolder(View view) {
            textView = view.findViewById(android.R.id.text1);
        }
    }
}
