// Stand-in for the MaterialDrawer drawer (com.mikepenz.materialdrawer.c_2). Working: a panel over the
// activity's content lists the items (name, icon); the toolbar's navigation button opens it, a tap
// on a row closes it and reports the item; opening and closing are reported to the drawer listener.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.d.g;

public class c_2 {

    /** Item-click listener: (row view, position in the list, item). */
    public interface a_2 {
        boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem);
    }

    /** Drawer listener: a = opened, b = closed, a(view, offset) = slide (0 closed, 1 open). */
    public interface c {
        void a(View drawerView);

        void b(View drawerView);

        void a(View drawerView, float slideOffset);
    }

    private final LinearLayout panel;
    private final c listener;

    c_2(final d_2 builder) {
        listener = builder.drawerListener;
        Context context = builder.toolbar.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity activity = (Activity) context;

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setElevation(dp(activity, 16));
        panel.setClickable(true);
        panel.setVisibility(View.GONE);
        panel.setPadding(0, dp(activity, 8), 0, 0);

        for (int i = 0; i < builder.items.size(); i++) {
            final com.mikepenz.materialdrawer.d.a.a_2 item = builder.items.get(i);
            final int position = i;
            TextView row = new TextView(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(activity, 48));
            row.setPadding(dp(activity, 16), 0, dp(activity, 16), 0);
            row.setCompoundDrawablePadding(dp(activity, 32));
            row.setTextColor(Color.BLACK);
            if (item instanceof g) {
                g primary = (g) item;
                row.setText(primary.getNameRes());
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(primary.getIconRes(), 0, 0, 0);
                if (primary.isSelectable() && primary.g() == builder.selection) {
                    row.setBackgroundColor(Color.LTGRAY);
                }
            } else {
                row.setText(String.valueOf(item.g()));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.closeOnClick) {
                        b();
                    }
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.a(view, position, item);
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
                    a();
                }
            });
        }
    }

    /** Opens the drawer. */
    public void a() {
        if (isOpen()) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
        if (listener != null) {
            listener.a(panel, 1f);
            listener.a(panel);
        }
    }

    /** Closes the drawer. */
    public void b() {
        if (!isOpen()) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (listener != null) {
            listener.a(panel, 0f);
            listener.b(panel);
        }
    }

    public boolean isOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
