package com.quarobex.oldschoolgrandexchange.utils;

/**
 * Callback fired when a scrolling view reaches one of its four edges.
 */
public interface EdgeListener {
    void onEdgeReached(Edge edge);

    enum Edge {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
