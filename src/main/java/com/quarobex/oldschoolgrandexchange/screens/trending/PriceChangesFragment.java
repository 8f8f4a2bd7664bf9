/*
 * Shows the items with the largest price rises or falls, chosen by the ChangeType given to
 * newInstance. onCreate reads that type from the arguments. onViewCreated then runs after the base
 * class has built the list and shown progress, and requests top rises for RISE and top falls
 * otherwise, with this fragment as the Retrofit callback. success passes the PriceChanges result
 * to showPriceChanges, which installs a PriceChangeAdapter for the current period; failure only
 * hides progress. The adapter binds entries from one of four period lists, and a tap opens the
 * item detail screen.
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
import com.quarobex.oldschoolgrandexchange.screens.trending.model.PriceChanges;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PriceChangesFragment extends TrendingBaseFragment implements Callback {

    /**
     * Set in onCreate from the arguments. It must be read before onViewCreated, which uses it to
     * choose the request.
     */
    private ChangeType type;

    public enum ChangeType{
        RISE,
        FALL
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes both the rises and the falls responses carry a PriceChanges body.
        showPriceChanges((PriceChanges)o, response);
    }

    private static class PriceChangeAdapter extends TrendingAdapter{

        /**
         * Holds the lists for all four periods; period chooses which one is counted and bound.
         */
        private PriceChanges changes;

        PriceChangeAdapter(PriceChanges changes, TrendingActivity.TrendingPeriod period, OSGEActivity activity){
            this.changes = changes;
            this.period = period;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public PriceChangeHolder inflateHolder(ViewGroup parent, int viewType){
            return new PriceChangeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_price_change, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PriceChangeHolder priceChangeHolder = (PriceChangeHolder)holder;

            // getItem is only called for positions under getItemCount, which is 0 for a null or
            // empty list. The item is final so the click listener opens the entry bound to this
            // recycled holder.
            final PriceChanges.PriceChange item = getItem(position);
            priceChangeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemDetail(item.getId());
                }
            });

            priceChangeHolder.name.setText(item.getName());
            priceChangeHolder.start.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_start), item.getStart()));
            priceChangeHolder.end.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_end), item.getEnd()));
            priceChangeHolder.gpChange.setText(String.format(OSGEApplication.getAppContext().getString(R.string.trending_change), item.getGpChange()));
            // The change text is shown as received, with no up or down arrow, unlike the most
            // valuable list.
            priceChangeHolder.change.setText(item.getChange());
            Glide.with(activity).load(item.getImage()).centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).into(priceChangeHolder.icon);
        }

        @Override
        public int getItemCount() {
            if(changes == null) return 0;

            switch (period){
                case ONE_MONTH:
                    return CollectionUtils.isNullOrEmpty(changes.getOneMonth()) ? 0 : changes.getOneMonth().size();
                case THREE_MONTH:
                    return CollectionUtils.isNullOrEmpty(changes.getThreeMonths()) ? 0 : changes.getThreeMonths().size();
                case SIX_MONTH:
                    return CollectionUtils.isNullOrEmpty(changes.getSixMonths()) ? 0 : changes.getSixMonths().size();
                // Any period not named above falls to the seven-day list, matching getItem so that
                // counts and lookups use the same list.
                case SEVEN_DAYS:
                default:
                    return CollectionUtils.isNullOrEmpty(changes.getSevenDays()) ? 0 : changes.getSevenDays().size();
            }
        }

        PriceChanges.PriceChange getItem(int position){
            switch (period){
                case ONE_MONTH:
                    return changes.getOneMonth().get(position);
                case THREE_MONTH:
                    return changes.getThreeMonths().get(position);
                case SIX_MONTH:
                    return changes.getSixMonths().get(position);
                case SEVEN_DAYS:
                default:
                    return changes.getSevenDays().get(position);
            }
        }
    }

    private static class PriceChangeHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView change;
        TextView name;
        TextView start;
        TextView end;
        TextView gpChange;

        PriceChangeHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.trending_icon);
            name = view.findViewById(R.id.trending_name);
            start = view.findViewById(R.id.trending_start);
            end = view.findViewById(R.id.trending_end);
            gpChange = view.findViewById(R.id.trending_gp_change);
            change = view.findViewById(R.id.trending_change);
        }
    }

    public static PriceChangesFragment newInstance(ChangeType type){
        Bundle args = new Bundle();
        // The "ARG_TYPE" key must match the one onCreate reads. Storing the type in arguments lets
        // it survive the fragment being recreated.
        args.putSerializable("ARG_TYPE", type);

        PriceChangesFragment fragment = new PriceChangesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        type = (ChangeType)getArguments().getSerializable("ARG_TYPE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only RISE requests rises; FALL, and a null type, take the falls branch.
        if(type == ChangeType.RISE){
            RestClient.getTopRises(this);
            FirebaseAnalytics.getInstance(getContext()).logEvent("TOP_RISING", null);
        }
        else{
            RestClient.getTopFalls(this);
            FirebaseAnalytics.getInstance(getContext()).logEvent("TOP_FALLS", null);
        }
    }

    public void showPriceChanges(PriceChanges changes, Response response){
        // Skips the result if the fragment is no longer attached, since getActivity would then be
        // null.
        if(!isAdded()) return;

        // Passes the stored period so a period chosen while loading is kept.
        adapter = new PriceChangeAdapter(changes, period, (OSGEActivity)getActivity());

        recyclerView.setAdapter(adapter);
        hideProgress();
    }

    @Override
    public void failure(RetrofitError error) {
        hideProgress();
    }
}
