// Stand-in for the MPAndroidChart line chart (com.github.mikephil.charting.charts.LineChart).
// Plain renderer: holds the data and the settings it is given, and draws each visible data set as a
// polyline in its colour, scaled to the view. No touch handling, zoom, highlight or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView markerView;
    private String description;
    private boolean highlightEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private int animationMillis;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    /**
     * Stored only: unlike MPAndroidChart, this stub draws no highlight and never shows the marker
     * view.
     */
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    /**
     * Stored only; the library draws this text on the chart, but this stub never does.
     */
    public void setDescription(String description) { this.description = description; }

    public void setMarkerView(MarkerView markerView) { this.markerView = markerView; }

    public MarkerView getMarkerView() { return markerView; }

    /** Pinch zoom (both axes together). Stored only. */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return scaleXEnabled; }

    public boolean isScaleYEnabled() { return scaleYEnabled; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    /** Animation duration in milliseconds; stored only, the chart draws at once. */
    public void animateX(int millis) { animationMillis = millis; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() { return data; }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        // One range covers every visible set, with the left axis's top space, so sets on the right
        // axis are scaled like left ones; the library scales each axis on its own, and also draws
        // axes and labels, which this stub never does.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (set.isVisible()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (min > max) {
            return;
        }
        // the left axis's space (a percentage of the range) is left free above the highest value
        max += (max - min) * axisLeft.getSpaceTop() / 100f;
        float range = max > min ? max - min : 1f;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int steps = Math.max(1, data.getXVals().size() - 1);
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntries().isEmpty()) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = getPaddingLeft() + w * e.getXIndex() / (float) steps;
                float y = getPaddingTop() + h * (1f - (e.getVal() - min) / range);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
    }
}
