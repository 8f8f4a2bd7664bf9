// Stand-in for MPAndroidChart's y axis (com.github.mikephil.charting.components.YAxis). Plain: holds
// its settings; the chart reads the top space.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float spaceTop = 10f;
    private ValueFormatter formatter;

    /** Shows or hides the axis. */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Draws grid lines or not. */
    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }

    /** Space left above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }

    public float getSpaceTop() { return spaceTop; }

    public void setValueFormatter(ValueFormatter formatter) { this.formatter = formatter; }
}
