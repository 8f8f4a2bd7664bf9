// Stand-in for MPAndroidChart's Highlight. Plain: the chart draws no markers (the app turns
// highlighting off), so none is made.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
