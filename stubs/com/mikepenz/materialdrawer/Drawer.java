// Stand-in for the MaterialDrawer drawer. Working: a panel over the activity's content lists the items
// (name, icon); the toolbar's navigation button opens it, a tap on a row closes it and reports the
// item; opening and closing are reported to the drawer listener.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {

    /** Item-click listener: (row view, position in the list, item). */
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    /** Drawer listener: opened, closed, and slide (offset 0 closed, 1 open). */
    public interface OnDrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerSlide(View drawerView, float slideOffset);
    }

    private final LinearLayout panel;
    private final OnDrawerListener listener;

    Drawer(final DrawerBuilder builder) {
        listener = builder.drawerListener;
        Activity activity = builder.activity;

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setElevation(dp(activity, 16));
        panel.setClickable(true);
        panel.setVisibility(View.GONE);
        panel.setPadding(0, dp(activity, 8), 0, 0);

        for (int i = 0; i < builder.items.size(); i++) {
            final IDrawerItem item = builder.items.get(i);
            final int position = i;
            TextView row = new TextView(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(activity, 48));
            row.setPadding(dp(activity, 16), 0, dp(activity, 16), 0);
            row.setCompoundDrawablePadding(dp(activity, 32));
            row.setTextColor(Color.BLACK);
            if (item instanceof PrimaryDrawerItem) {
                PrimaryDrawerItem primary = (PrimaryDrawerItem) item;
                row.setText(primary.getNameRes());
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(primary.getIconRes(), 0, 0, 0);
                // This highlight is set once and does not follow taps, whereas MaterialDrawer
                // moves the selection to a tapped selectable item.
                if (primary.isSelectable() && primary.getIdentifier() == builder.selection) {
                    row.setBackgroundColor(Color.LTGRAY);
                }
            } else {
                row.setText(String.valueOf(item.getIdentifier()));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes before the listener runs, and its return value is ignored; in
                    // MaterialDrawer a listener returning true keeps the drawer open.
                    if (builder.closeOnClick) {
                        closeDrawer();
                    }
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemClick(view, position, item);
                    }
                }
            });
            panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams(dp(activity, 280),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        if (builder.toggle) {
            builder.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            builder.toolbar.setNavigationContentDescription("Open drawer");
            builder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only opens here; MaterialDrawer's toggle also closes an open drawer.
                    openDrawer();
                }
            });
        }
    }

    /** Opens the drawer. */
    public void openDrawer() {
        if (isDrawerOpen()) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
        if (listener != null) {
            // Slide fires once with the end offset, while the real drawer reports offsets as it
            // slides.
            listener.onDrawerSlide(panel, 1f);
            listener.onDrawerOpened(panel);
        }
    }

    /** Closes the drawer. */
    public void closeDrawer() {
        if (!isDrawerOpen()) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDrawerSlide(panel, 0f);
            listener.onDrawerClosed(panel);
        }
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
