/*
 * Shared screen for the trending fragments: it inflates one layout, sets up a vertical
 * RecyclerView with dividers and shows the progress view. Subclasses then load data, install an
 * adapter and hide progress. The selected period is kept so it can be handed to an adapter when
 * one is built, or pushed into the existing one.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.utils.ui.ListDividerDecoration;

public abstract class TrendingBaseFragment extends Fragment {

    protected RecyclerView recyclerView;
    private View progressView;


    /**
     * Starts at seven days, the same default as TrendingAdapter, so fragment and adapter agree
     * before any change.
     */
    protected TrendingActivity.TrendingPeriod period = TrendingActivity.TrendingPeriod.SEVEN_DAYS;
    protected TrendingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_price_change, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.trending_progress);
        recyclerView = view.findViewById(R.id.price_change_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        showProgress();
    }

    public void setPeriod(TrendingActivity.TrendingPeriod period){
        this.period = period;

        // While data is still loading there is no adapter yet; the subclass passes the stored
        // period when it builds one.
        if(adapter != null){
            adapter.setPeriod(period);
        }
    }

    /**
     * progressView is only assigned in onViewCreated, so showProgress and hideProgress must not
     * run before the view exists.
     */
    public void showProgress(){
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressView.setVisibility(View.GONE);
    }
}
