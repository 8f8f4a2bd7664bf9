// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data.LineData). Plain: the x
// labels and the data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();

    public LineData(List<String> xVals, LineDataSet first) {
        this.xVals = xVals;
        dataSets.add(first);
    }

    /** Adds a data set. */
    public void addDataSet(LineDataSet set) { dataSets.add(set); }

    /** The first set with that label, or null. */
    public LineDataSet getDataSetByLabel(String label, boolean ignoreCase) {
        for (LineDataSet set : dataSets) {
            if (ignoreCase ? set.getLabel().equalsIgnoreCase(label) : set.getLabel().equals(label)) {
                return set;
            }
        }
        return null;
    }

    public List<String> getXVals() { return xVals; }

    public List<LineDataSet> getDataSets() { return dataSets; }
}
