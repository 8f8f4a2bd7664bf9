/*
 * Shows a dialog with a list of other apps, where each row gives a name, description and icon.
 * Tapping a row opens that app's store page through a market: link and falls back to the web store
 * when nothing handles that link. The adapter stores each row's package name as the view tag and
 * the click listener reads it back, so both must keep to that tag.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.utils.model.App;

import java.util.ArrayList;

public class OtherAppsDialog {
    public static void show(final Activity activity, RequestManager imageLoader, ArrayList<App> apps) {
        ListView listView = new ListView(activity.getBaseContext());
        listView.setAdapter(new AppAdapter(activity, imageLoader, apps));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row view is passed in, and getView set its tag to the package name
                // for that same position.
                Object packageName = view.getTag();
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException when no app handles market:
                // links, so the catch retries with the web store address.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        // The OK button has no listener, so pressing it only dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(activity).setTitle(R.string.other_apps_title).setView(listView)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static class AppAdapter extends BaseAdapter {
        private RequestManager imageLoader;
        private final ArrayList<App> apps;

        public AppAdapter(Activity activity, RequestManager imageLoader, ArrayList<App> apps) {
            this.apps = apps;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int pos) {
            return apps.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Positions double as ids, so an id names the same app only while the list keeps its
            // order.
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View retval = convertView;

            // A row is inflated only when no recycled view is offered, and a recycled row is fully
            // overwritten below, tag included, so it never keeps another app's package name.
            if (retval == null) {
                retval = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.other_app_row, parent, false);
            }

            TextView titleTv = retval.findViewById(R.id.app_title);
            TextView descTv = retval.findViewById(R.id.app_desc);
            ImageView iconIv = retval.findViewById(R.id.app_icon);

            titleTv.setText(apps.get(pos).getAppName());
            descTv.setText(apps.get(pos).getDescription());
            // Glide loads the icon asynchronously into the row's image view through the request
            // manager passed in.
            imageLoader.load(apps.get(pos).getIcon()).centerCrop().fitCenter().into(iconIv);
            retval.setTag(apps.get(pos).getPackageName());

            return retval;
        }
    }
}
