// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data.LineDataSet). Plain:
// entries, a label and drawing settings; the chart draws the line colour of each visible set.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private boolean visible = true;
    private boolean drawFilled;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = color;
    private int fillColor = color;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * Stored only, like the circle colour, fill colour and axis dependency below; unlike the
     * library, this stub's chart draws no fill or circles.
     */
    public void setDrawFilled(boolean drawFilled) { this.drawFilled = drawFilled; }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setFillColor(int color) { fillColor = color; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public String getLabel() { return label; }

    public List<Entry> getEntries() { return entries; }

    public boolean isVisible() { return visible; }

    public int getColor() { return color; }
}
