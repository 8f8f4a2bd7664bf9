// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.d.c). Plain: the chart draws no
// markers (the app turns highlighting off), so none is made.
package com.github.mikephil.charting.d;

public class c {
}
