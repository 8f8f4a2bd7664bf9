/*
 * Shows the most traded tab of the trending screen. Once its view exists it requests data through
 * RestClient with itself as the Retrofit callback; success casts the body to MostTraded and builds
 * a TradedItemAdapter bound to the fragment's current period, while failure only hides the
 * progress indicator. The adapter picks one of the four period lists in MostTraded for both its
 * row count and its rows, and tapping a row opens that item's detail screen.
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
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostTraded;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MostTradedFragment extends TrendingBaseFragment implements Callback {

    /**
     * Caches the row's view lookups so binding does not repeat findViewById.
     */
    private static class TradedItemHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView min;
        TextView avg;
        TextView max;
        TextView change;

        TradedItemHolder(View itemView) {
            super(itemView);

            this.icon = itemView.findViewById(R.id.trending_icon);
            this.name = itemView.findViewById(R.id.trending_name);
            this.min = itemView.findViewById(R.id.trending_min);
            this.avg = itemView.findViewById(R.id.trending_avg);
            this.max = itemView.findViewById(R.id.trending_max);
            this.change = itemView.findViewById(R.id.trending_change);
        }
    }

    private static class TradedItemAdapter extends TrendingAdapter {

        private MostTraded traded;

        /**
         * period and activity are fields inherited from TrendingAdapter; period is read on every
         * count and bind.
         */
        TradedItemAdapter(MostTraded traded, TrendingActivity.TrendingPeriod period, OSGEActivity activity) {
            this.traded = traded;
            this.period = period;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TradedItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_quantity, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TradedItemHolder itemHolder = (TradedItemHolder) holder;
            // Resolved through getItem so the row comes from the same period list that
            // getItemCount measured.
            final MostTraded.MostTradedItem item = getItem(position);

            // Each bind replaces the listener, so a reused holder always opens the item it
            // currently shows.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(item.getId());
                }
            });
            itemHolder.name.setText(item.getName());
            // Each label fills its format string resource with the item's min, median or max
            // value.
            itemHolder.min.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_min), item.getMin()));
            itemHolder.avg.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_med), item.getMedian()));
            itemHolder.max.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_max), item.getMax()));
            // The change column shows the item's total as is, with no format string.
            itemHolder.change.setText(item.getTotal());
            // Glide shows the loading drawable while fetching and the error drawable if the image
            // fails, with the load tied to the activity.
            Glide.with(activity).load(item.getImage()).centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).into(itemHolder.icon);
        }

        @Override
        public int getItemCount() {
            // Zero when no data has arrived or the selected period's list is null or empty, so the
            // RecyclerView shows no rows rather than reading a missing list.
            int count = 0;

            if (traded != null) {
                switch (period) {
                    case ONE_MONTH:
                        if (!CollectionUtils.isNullOrEmpty(traded.getOneMonth())) {
                            count = traded.getOneMonth().size();
                        }
                        break;

                    case THREE_MONTH:
                        if (!CollectionUtils.isNullOrEmpty(traded.getThreeMonths())) {
                            count = traded.getThreeMonths().size();
                        }
                        break;

                    case SIX_MONTH:
                        if (!CollectionUtils.isNullOrEmpty(traded.getSixMonths())) {
                            count = traded.getSixMonths().size();
                        }
                        break;

                    case SEVEN_DAYS:
                    // SEVEN_DAYS and any unlisted period both read the seven-day list, matching
                    // getItem.
                    default:
                        if (!CollectionUtils.isNullOrEmpty(traded.getSevenDays())) {
                            count = traded.getSevenDays().size();
                        }
                        break;
                }
            }

            return count;
        }

        /**
         * Must choose lists exactly as getItemCount does; RecyclerView only asks for positions
         * below that count, so the list read here is non-empty.
         */
        MostTraded.MostTradedItem getItem(int position) {
            MostTraded.MostTradedItem item;

            switch (period) {
                case ONE_MONTH:
                    item = traded.getOneMonth().get(position);
                    break;

                case THREE_MONTH:
                    item = traded.getThreeMonths().get(position);
                    break;

                case SIX_MONTH:
                    item = traded.getSixMonths().get(position);
                    break;

                case SEVEN_DAYS:
                default:
                    item = traded.getSevenDays().get(position);
                    break;
            }

            return item;
        }
    }

    @Override
    public void success(Object body, Response response) {
        // Callback is raw, so the body arrives as Object and is cast to MostTraded.
        showTraded((MostTraded) body, response);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so coming back to this tab after its view was
        // destroyed fetches the data again.
        RestClient.getMostTraded(this);
        FirebaseAnalytics.getInstance(getContext()).logEvent("MOST_TRADED", null);
    }

    public void showTraded(MostTraded body, Response response) {
        // The response can arrive after the fragment is detached; then there is no activity to
        // build the adapter with, so the result is dropped.
        if (isAdded()) {
            adapter = new TradedItemAdapter(body, period, (OSGEActivity) getActivity());
            recyclerView.setAdapter(adapter);
            hideProgress();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        hideProgress();
    }
}
