// Stand-in for MPAndroidChart's LargeValueFormatter. Working: 950 -> "950", 1234 -> "1.2k",
// 1234567 -> "1.2m", 2500000000 -> "2.5b" (one decimal, ".0" dropped; 999999 -> "1m").
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LargeValueFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

    @Override public String format(float value) {
        String[] suffixes = {"", "k", "m", "b", "t"};
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 999.95 && i < suffixes.length - 1) {
            v /= 1000;
            i++;
        }
        return format.format(v) + suffixes[i];
    }
}
