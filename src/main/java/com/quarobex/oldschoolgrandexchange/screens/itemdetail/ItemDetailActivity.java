/*
 * Shows one item's details and price graph, taking the item id either from the "ITEMID" intent
 * extra or, when that is absent, from the "item_id" query parameter of an app invite deep link;
 * with no invitation, or a link without that parameter, it opens the main screen and finishes.
 * Once the id is known, loadItem starts two separate REST calls: one fills the text fields and
 * icon and closes the progress dialog, the other builds a two-line chart and hands its date labels
 * to the marker view. The menu actions for favouriting, sharing and hiding the trend line all read
 * the shared itemId field.
 */
package com.quarobex.oldschoolgrandexchange.screens.itemdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesStore;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.model.GraphResponse;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.ErrorCallback;
import com.quarobex.oldschoolgrandexchange.utils.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemDetailActivity extends OSGEActivity implements GoogleApiClient.OnConnectionFailedListener {

    private RequestManager imageLoader;
    private ItemViews views;
    /**
     * Turns each graph timestamp into an x-axis label of short month name and day. No locale is
     * given, so the default locale is used.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
    /**
     * Stays 0 while a deep link is still being resolved, and the menu and share actions read it in
     * that state too.
     */
    private int itemId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        setTitle(R.string.item_detail_title);
        views = new ItemViews(findViewById(R.id.item_detail_content));
        imageLoader = Glide.with(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Closed by the item call's success when the activity is not finishing, or otherwise by
        // onDestroy.
        progressDialog.show();

        // The preference is stored as a string. A missing, non-numeric or unparsable value keeps
        // the default zoom mode of 2.
        int graphZoom = 2;
        try {
            graphZoom = Integer.parseInt(AppPrefs.getString("settings_graph_zoom", "2"));
        } catch (Exception e) {
            // keep the default zoom mode
        }

        views.chart.setHighlightEnabled(false);
        views.chart.setDescription(null);
        views.chart.setMarkerView(new CustomMarkerView(this, R.layout.marker_view));
        views.chart.setPinchZoom(true);
        // Zoom modes: 0 turns off scaling on both axes, 2 turns off only vertical scaling, and 3
        // turns off only horizontal scaling. Any other value, such as 1, changes neither axis.
        if (graphZoom == 0) {
            views.chart.setScaleXEnabled(false);
            views.chart.setScaleYEnabled(false);
        } else if (graphZoom == 2) {
            views.chart.setScaleYEnabled(false);
        } else if (graphZoom == 3) {
            views.chart.setScaleXEnabled(false);
        }
        views.chart.getAxisRight().setEnabled(false);
        views.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Shortens large prices on the left axis so tall values fit the label space.
        views.chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        views.chart.getAxisLeft().setDrawGridLines(false);
        views.chart.animateX(1000);
        // Leaves 25 percent of the axis range empty above the highest point, so the top of the
        // line is not cut off.
        views.chart.getAxisLeft().setSpaceTop(25f);

        // A direct launch from inside the app passes the id here and skips the invite lookup.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ITEMID")) {
            itemId = getIntent().getExtras().getInt("ITEMID");
            loadItem(itemId);
        } else {
            // With auto-manage, the client follows this activity's lifecycle and sends connection
            // failures to onConnectionFailed.
            GoogleApiClient client = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(AppInvite.API)
                    .build();
            AppInvite.AppInviteApi.getInvitation(client, this, true)
                    .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                        @Override
                        public void onResult(AppInviteInvitationResult data) {
                            if (data.getStatus().isSuccess()) {
                                Uri appUrl = Uri.parse(AppInviteReferral.getDeepLink(data.getInvitationIntent()));
                                if (appUrl.getQueryParameterNames().contains("item_id")) {
                                    logEvent("FROM_SHARE");
                                    itemId = Integer.parseInt(appUrl.getQueryParameter("item_id"));
                                    // The menu may already be built for item 0; its star is set again.
                                    invalidateOptionsMenu();
                                    loadItem(itemId);
                                } else {
                                    // no item in the link, open the main screen instead
                                    startActivity(new Intent(ItemDetailActivity.this, MainActivity.class));
                                    finish();
                                }
                            } else {
                                // no invitation, open the main screen instead
                                startActivity(new Intent(ItemDetailActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * The two calls do not depend on each other and may return in either order, so the chart can
     * be filled before or after the text fields.
     */
    private void loadItem(int itemId) {
        RestClient.getItem(itemId, new ErrorCallback<Item>() {
            @Override public void success(Item item, Response response) {
                // Guards against touching views and the dialog after the activity has started
                // closing.
                if (!isFinishing()) {
                    showItem(item);
                    imageLoader.load(item.getIconLarge())
                            .centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).into(views.icon);
                    progressDialog.dismiss();
                }
            }

            // A failed item call ends the screen, and onDestroy then closes the progress dialog.
            @Override public void failure(RetrofitError error) {
                super.failure(error);
                finish();
            }
        });
        // If this call fails, it only logs the error. The chart then stays without data, a case
        // the trend toggle checks for.
        RestClient.getGraph(itemId, new Callback<GraphResponse>() {

            @Override public void success(GraphResponse response, Response rawResponse) {
                // A null body leaves the chart empty.
                if (response != null) {
                    int primaryColor = getResources().getColor(R.color.primary);
                    ArrayList<String> labels = new ArrayList<String>();
                    ArrayList<Entry> data = new ArrayList<Entry>();
                    ArrayList<Entry> trendData = new ArrayList<Entry>();
                    LinkedHashMap<Long, Integer> daily = response.getDaily();
                    LinkedHashMap<Long, Integer> average = response.getAverage();

                    // Each daily timestamp adds one label and one point to each line at the same x
                    // index, so the daily line, the trend line and the labels stay aligned. For
                    // example, three daily keys give labels at 0, 1 and 2, and the trend values
                    // are looked up under the same timestamps. A LinkedHashMap keeps the points in
                    // the order the response listed them.
                    int i = 0;
                    for (long timestamp : daily.keySet()) {
                        Date date = new Date(timestamp);
                        labels.add(dateFormat.format(date));
                        data.add(new Entry(daily.get(timestamp), i));
                        trendData.add(new Entry(average.get(timestamp), i));
                        i++;
                    }

                    ((CustomMarkerView) views.chart.getMarkerView()).setxVals(labels);

                    // The "Trend" label must match the label looked up when the trend menu item is
                    // toggled.
                    LineDataSet dataSet = new LineDataSet(data, "Daily Average");
                    LineDataSet trendDataSet = new LineDataSet(trendData, "Trend");
                    // Only the daily set is given the primary colour, so the trend set keeps the
                    // chart library's own colours.
                    dataSet.setDrawFilled(true);
                    trendDataSet.setDrawFilled(true);
                    dataSet.setColor(primaryColor);
                    dataSet.setCircleColor(primaryColor);
                    dataSet.setFillColor(primaryColor);
                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    trendDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

                    // The label list becomes the chart's x values, matched to the entries by their
                    // index.
                    LineData lineData = new LineData(labels, dataSet);
                    lineData.addDataSet(trendDataSet);
                    views.chart.setData(lineData);
                    views.chart.invalidate();
                }
            }

            @Override public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
            }
        });
    }

    /**
     * The views null check covers a call that comes back before the layout has been bound.
     */
    private void showItem(Item item) {
        if (views != null) {
            this.views.name.setText(item.getName());
            this.views.description.setText(item.getDescription());
            this.views.currentPrice.setText(String.format(getString(R.string.price), item.getCurrentPrice()));
            this.views.todayPrice.setText(item.getTodayPrice());
            this.views.monthPrice.setText(item.getDay30Change());
            this.views.threeMonthPrice.setText(item.getDay90Change());
            this.views.sixMonthPrice.setText(item.getDay180Change());
            this.views.buyLimit.setText(String.format(OSGEApplication.getAppContext().getString(R.string.buy_limit), item.getBuyLimit()));
            // A high alch value of -1 shows the "no high alch" text. Any other value is formatted
            // with the grouping of the default locale, so 12000 becomes "12,000" in an English
            // locale.
            this.views.highAlch.setText(item.getHighAlch() == -1 ?
                    getString(R.string.no_high_alch) :
                    String.format(getString(R.string.high_alch), NumberFormat.getInstance(Locale.getDefault()).format(item.getHighAlch())));
        }
    }

    /**
     * Closes the dialog when the item call failed or never returned before the activity was
     * destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_item_detail, menu);
        MenuItem fav = menu.findItem(R.id.action_favourite);
        if (fav != null) {
            // The star shows the stored favourite state at the time the menu is built (again once
            // a link gives the item id). After that, each toggle sets the icon itself.
            fav.setIcon(FavouritesStore.INSTANCE.contains(itemId) ?
                    R.drawable.ic_star_white : R.drawable.ic_star_outline);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * All handled cases still fall through to the superclass call, whose result is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_favourite:
                // The event bundle holds the id as a string and the name as it appears on screen,
                // which may not have been filled in yet if the item call has not returned.
                Bundle b = new Bundle();
                b.putString("item_id", String.valueOf(itemId));
                b.putString("item_name", views.name.getText().toString());
                // The stored state, not the icon, decides which way the toggle goes. The icon is
                // then set to match the new state.
                if (FavouritesStore.INSTANCE.contains(itemId)) {
                    logEventWithBundle("ITEM_UNFAVOURITED", b);
                    Snackbar.make(this.views.chart, String.format("%s unfavourited.", this.views.name.getText()), Snackbar.LENGTH_SHORT).show();
                    item.setIcon(R.drawable.ic_star_outline);
                    FavouritesStore.INSTANCE.remove(itemId);
                } else {
                    logEventWithBundle("ITEM_FAVOURITED", b);
                    Snackbar.make(this.views.chart, String.format("%s favourited.", this.views.name.getText()), Snackbar.LENGTH_SHORT).show();
                    item.setIcon(R.drawable.ic_star_white);
                    FavouritesStore.INSTANCE.add(itemId);
                }
                break;
            case R.id.action_share:
                // The share text embeds a link built from the current item id, so an item opened
                // from a link is shared with the same id it received.
                ShareCompat.IntentBuilder.from(this)
                        .setChooserTitle(R.string.share_chooser_title)
                        .setType("text/plain")
                        .setText(String.format(getString(R.string.share_text), ShareUtils.buildShareUri(itemId)))
                        .startChooser();
                // The id is logged here as an int under "ITEMID", unlike the string "item_id" used
                // in the favourite events.
                Bundle extras = new Bundle();
                extras.putInt("ITEMID", itemId);
                logEventWithBundle("SHARED_ITEM", extras);
                break;
            case R.id.action_trend:
                // A checked item means the trend line is hidden, because visibility is set to the
                // opposite of the check state.
                item.setChecked(!item.isChecked());
                // The set is found by the label given when it was built. Without graph data (the
                // graph call failed or has not come back) there is no set, and only the check changes.
                if (this.views.chart.getLineData() != null) {
                    this.views.chart.getLineData().getDataSetByLabel("Trend", true).setVisible(!item.isChecked());
                    this.views.chart.invalidate();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up every detail view once under the given content root, so later code reads the fields
     * without calling findViewById again.
     */
    private class ItemViews {

        public ItemViews(View parent) {
            icon = parent.findViewById(R.id.item_icon);
            name = parent.findViewById(R.id.item_name);
            description = parent.findViewById(R.id.item_description);
            currentPrice = parent.findViewById(R.id.current_price);
            highAlch = parent.findViewById(R.id.high_alch);
            todayPrice = parent.findViewById(R.id.today_price);
            monthPrice = parent.findViewById(R.id.month_price);
            threeMonthPrice = parent.findViewById(R.id.three_month_price);
            sixMonthPrice = parent.findViewById(R.id.six_month_price);
            buyLimit = parent.findViewById(R.id.buy_limit);
            chart = parent.findViewById(R.id.graph);
        }

        ImageView icon;
        TextView name;
        TextView description;
        TextView currentPrice;
        TextView highAlch;
        TextView todayPrice;
        TextView monthPrice;
        TextView threeMonthPrice;
        TextView sixMonthPrice;
        TextView buyLimit;
        LineChart chart;
    }

    /**
     * Reached only on the invite-link path, where the client was built. Without a connection no
     * item id can be resolved, so the screen closes.
     */
    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
        finish();
    }
}
