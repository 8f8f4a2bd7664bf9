/*
 * A chart marker that shows the date label and the formatted price of the highlighted entry. It is
 * drawn centred horizontally above the point. setxVals must be called before any highlight,
 * because refreshContent looks up the date label by the entry's x index.
 */
package com.quarobex.oldschoolgrandexchange.screens.itemdetail;

import android.content.Context;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomMarkerView extends MarkerView {

    private TextView dateView;
    private TextView priceView;
    /**
     * Groups thousands and appends the unit, so 1234567 is formatted as "1,234,567 GP".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("###,### GP");
    private ArrayList<String> xVals;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateView = findViewById(R.id.marker_date);
        priceView = findViewById(R.id.marker_price);
    }

    public void setxVals(ArrayList<String> xVals) {
        this.xVals = xVals;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The list must share indexing with the chart's x values, or the wrong date is shown.
        dateView.setText(xVals.get(entry.getXIndex()));
        priceView.setText(decimalFormat.format(entry.getVal()));
    }

    @Override
    public int getXOffset() {
        // A shift left by half the width centres the marker on the point; for example, a width of
        // 200 px gives -100.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // draw the marker above the selected point
        return -getHeight() + getContext().getResources().getDimensionPixelOffset(R.dimen.triangle_size) / 2;
    }
}
