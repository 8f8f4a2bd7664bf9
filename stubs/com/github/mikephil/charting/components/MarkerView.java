// Stand-in for MPAndroidChart's marker view (com.github.mikephil.charting.components.MarkerView).
// Plain: a RelativeLayout holding the given layout; subclasses fill it in for an entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    /** Inflates layoutResource into this view. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the marker in for the given entry and highlight. */
    public abstract void refreshContent(Entry entry, Highlight highlight);

    public abstract int getXOffset();

    public abstract int getYOffset();
}
