// Stand-in formatter interface for MPAndroidChart axis values (com.github.mikephil.charting.h).
package com.github.mikephil.charting.h;

public interface ValueFormatter {
    String format(float value);
}
