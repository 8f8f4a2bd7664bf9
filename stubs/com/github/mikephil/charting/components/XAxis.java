// Stand-in for MPAndroidChart's x axis (com.github.mikephil.charting.components.XAxis). Plain: holds
// its position.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
}
