/*
 * Base for the trending list adapters: holds the activity used to open item details and the period
 * that picks which list a subclass shows. setPeriod switches that list in place.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

abstract class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

     /**
      * Subclass constructors set this, and openItemDetail and image loading need it.
      */
     OSGEActivity activity;

    TrendingActivity.TrendingPeriod period = TrendingActivity.TrendingPeriod.SEVEN_DAYS;

    void openItemDetail(int itemId){
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("ITEMID", itemId);

        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemId));

        // The selection is logged with the item id as a string before the detail screen starts.
        activity.logEventWithBundle(FirebaseAnalytics.Event.SELECT_CONTENT, b);

        activity.startActivity(intent);
    }

    void setPeriod(TrendingActivity.TrendingPeriod period){
        this.period = period;
        // Redraws everything because the new period's list can differ in length and content.
        notifyDataSetChanged();
    }
}
