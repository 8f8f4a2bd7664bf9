/*
 * Backs the search result list with one Object list that mixes Item entries, a placeholder Item
 * meaning "no items", and NativeExpressAdView instances. getItemViewType classifies each entry,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. appendItems and
 * addAd add to the end and report exact insertions to RecyclerView; replaceItems reports a removal
 * first. Tapping an item row opens ItemDetailActivity with the item's id.
 */
package com.quarobex.oldschoolgrandexchange.screens.search;

import android.content.Intent;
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
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds both Item and ad view entries, so every read casts according to the view type or
     * holder class.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    protected OSGEActivity activity;

    public SearchResultsAdapter(OSGEActivity activity) {
        this.activity = activity;
    }
    SearchResultsAdapter(ArrayList<Item> itemList, OSGEActivity activity) {
        this(activity);
        items.addAll(itemList);
    }

    // 0 = item, 1 = "no items" placeholder, 2 = native ad
    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an Item is treated as an ad; for example, [item, item, ad] gives
        // types 0, 0, 2.
        return (items.get(position) instanceof  Item) ? ((Item)items.get(position)).isNoItem() ? 1 : 0 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false));
                break;
            case 2:
                viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
                break;
            // Type 1 and any other value fall through to the placeholder layout.
            default:
                viewHolder = new NoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_item, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            Item item = ((Item)items.get(position));
            ((ItemViewHolder)viewHolder).bind(item);
            // Glide loads the large icon asynchronously into the recycled ImageView, showing the
            // loading drawable until it arrives and the error drawable on failure.
            Glide.with(activity).load(item.getIconLarge()).centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).into(((ItemViewHolder) viewHolder).icon);
        }
        else if (viewHolder instanceof NoItemViewHolder) {
            // The members note becomes visible only when the "settings_show_members" preference is
            // false; it defaults to true.
            if (!AppPrefs.getBoolean("settings_show_members", true)) {
                ((NoItemViewHolder) viewHolder).membersMessage.setVisibility(View.VISIBLE);
            }
        }
        else if (viewHolder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder)viewHolder;
            NativeExpressAdView adView = (NativeExpressAdView)items.get(position);
            ViewGroup frameLayout = (ViewGroup) adHolder.itemView;

            // A recycled frame may still hold an earlier ad, so it is emptied before the new one
            // is added.
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }

            // An Android view can have only one parent, and addView throws if the ad is still
            // attached to the frame of a previous holder, so it is detached first.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }

            frameLayout.addView(adView);
        }
    }

    public void replaceItems(ArrayList<Item> searchResults) {
        // The count is captured before clearing, so the removal notice covers exactly the rows
        // that existed.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
        appendItems(searchResults);
    }

    /**
     * Inserts the new items as one range starting at the old size. If the list is still empty
     * afterwards, one placeholder is added; for example, an empty first page on an empty adapter
     * yields a single "no items" row. An empty later page adds nothing.
     */
    public void appendItems(ArrayList<Item> searchResults) {
        if (searchResults.size() != 0) {
            int start = items.size();
            items.addAll(searchResults);
            notifyItemRangeInserted(start, searchResults.size());
        }

        if (items.size() == 0) {
            items.add(new Item(true));
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Ads always go at the current end, after the page that was just appended.
     */
    void addAd(NativeExpressAdView adView) {
        items.add(adView);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds one item row and opens its detail screen on click; the swipe helper callbacks are left
     * empty.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements drag.swipe.helper.ItemTouchHelperViewHolder, View.OnClickListener {

        ImageView icon;
        TextView name;
        TextView currentPrice;
        TextView todayPrice;

        ItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            currentPrice = itemView.findViewById(R.id.current_price);
            todayPrice = itemView.findViewById(R.id.today_price);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        public void bind(Item item) {
            name.setText(item.getName());
            // Fills the price and today-price text from format strings taken from the application
            // context.
            currentPrice.setText(String.format(OSGEApplication.getAppContext().getString(R.string.price), item.getCurrentPrice()));
            todayPrice.setText(String.format(OSGEApplication.getAppContext().getString(R.string.today_search), item.getTodayPrice()));
        }

        @Override
        public void onItemSelected(int actionCompleteType) {

        }

        @Override
        public void onItemClear() {

        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time rather than bind time, so rows shifted by later
            // insertions still open the right item.
            Item item = (Item)items.get(getAdapterPosition());
            Intent itemDetailIntent = new Intent(activity, ItemDetailActivity.class);
            itemDetailIntent.putExtra("ITEMID", item.getId());

            Bundle bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(item.getId()));
            bundle.putString("item_name", item.getName());
            activity.logEventWithBundle("select_content", bundle);

            activity.startActivity(itemDetailIntent);
        }
    }

    public class NoItemViewHolder extends RecyclerView.ViewHolder {
        TextView membersMessage;

        NoItemViewHolder(View itemView) {
            super(itemView);

            membersMessage = itemView.findViewById(R.id.no_items_members);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }

}
