/*
 * Shows a list of the most valuable items for the selected trending period. After the base class
 * has built the list and shown the progress view, onViewCreated requests the data and passes this
 * fragment as the Retrofit callback. success hands the MostValuable result to showMostValuable,
 * which installs a new adapter for the current period and hides progress; failure only hides
 * progress. The adapter picks one of four period lists and binds each entry into a
 * MostValuableHolder, and a tap opens the item detail screen.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostValuable;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MostValuableFragment extends TrendingBaseFragment implements Callback {

    @Override
    public void success(Object o, Response response) {
        // The cast assumes the getMostValuable response body is a MostValuable; any other type
        // would throw ClassCastException here.
        showMostValuable((MostValuable)o, response);
    }

    private static class MostValuableAdapter extends TrendingAdapter {

        /**
         * Holds all four period lists at once, so a period change only re-reads a different list
         * and needs no new request.
         */
        private MostValuable valuables;

        MostValuableAdapter(MostValuable valuables, TrendingActivity.TrendingPeriod period, OSGEActivity activity){
            this.valuables = valuables;
            this.period = period;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MostValuableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_quantity, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MostValuableHolder quantityHolder = (MostValuableHolder)holder;
            // Bind is only reached for positions below getItemCount, which is 0 when the current
            // list is null or empty, so getItem always reads a non-empty list.
            final MostValuable.MostValuableItem item = getItem(position);

            // The listener is reset on every bind because holders are recycled; capturing the
            // final item makes a tap open the item now shown.
            quantityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemDetail(item.getId());
                }
            });

            quantityHolder.name.setText(item.getName());
            quantityHolder.min.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_min), item.getMin()));
            quantityHolder.avg.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_avg), item.getAvg()));
            quantityHolder.max.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_max), item.getMax()));
            quantityHolder.change.setText(item.getChange());

            // A leading minus sign gets a down arrow after the text, and anything else gets an up
            // arrow: "-3.5%" shows down, while "3.5%" or "0%" shows up.
            if(item.getChange().startsWith("-")){
                quantityHolder.change.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_down, 0);
            }
            else{
                quantityHolder.change.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_up, 0);
            }

            Glide.with(activity).load(item.getImage()).centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).into(quantityHolder.icon);
        }

        @Override
        public int getItemCount() {
            if(valuables == null) return 0;

            switch (period){
                case ONE_MONTH:
                    return CollectionUtils.isNullOrEmpty(valuables.getOneMonth()) ? 0 : valuables.getOneMonth().size();
                case THREE_MONTH:
                    return CollectionUtils.isNullOrEmpty(valuables.getThreeMonths()) ? 0 : valuables.getThreeMonths().size();
                case SIX_MONTH:
                    return CollectionUtils.isNullOrEmpty(valuables.getSixMonths()) ? 0 : valuables.getSixMonths().size();
                // SEVEN_DAYS shares the default branch, so any other period falls back to the
                // seven-day list. getItem uses the same mapping, and the two must stay in step or
                // positions would index the wrong list.
                case SEVEN_DAYS:
                default:
                    return CollectionUtils.isNullOrEmpty(valuables.getSevenDays()) ? 0 : valuables.getSevenDays().size();
            }
        }

        MostValuable.MostValuableItem getItem(int position){
            switch (period){
                case ONE_MONTH:
                    return valuables.getOneMonth().get(position);
                case THREE_MONTH:
                    return valuables.getThreeMonths().get(position);
                case SIX_MONTH:
                    return valuables.getSixMonths().get(position);
                case SEVEN_DAYS:
                default:
                    return valuables.getSevenDays().get(position);
            }
        }
    }

    private static class MostValuableHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView change;
        TextView name;
        TextView min;
        TextView avg;
        TextView max;

        MostValuableHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.trending_icon);
            name = view.findViewById(R.id.trending_name);
            min = view.findViewById(R.id.trending_min);
            avg = view.findViewById(R.id.trending_avg);
            max = view.findViewById(R.id.trending_max);
            change = view.findViewById(R.id.trending_change);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so recyclerView and the progress view exist before the
        // callback can touch them.
        RestClient.getMostValuable(this);
        FirebaseAnalytics.getInstance(getContext()).logEvent("MOST_VALUABLE", null);
    }

    public void showMostValuable(MostValuable valuables, Response response){
        // The response can arrive after the fragment is detached, when getActivity would be null,
        // so nothing is shown then.
        if(!isAdded()) return;

        // Each response builds a fresh adapter with the fragment's current period, so a period
        // chosen before the data arrived still applies.
        adapter = new MostValuableAdapter(valuables, period, (OSGEActivity) getActivity());

        recyclerView.setAdapter(adapter);
        hideProgress();
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure no adapter is installed and the list stays empty.
        hideProgress();
    }
}
