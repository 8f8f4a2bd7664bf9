// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.d.c). Plain: an x index and a
// data set index.
package com.github.mikephil.charting.d;

public class c {

    private final int xIndex;
    private final int dataSetIndex;

    public c(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() { return xIndex; }

    public int getDataSetIndex() { return dataSetIndex; }
}
