// Stand-in formatter interface for MPAndroidChart axis values.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String format(float value);
}
