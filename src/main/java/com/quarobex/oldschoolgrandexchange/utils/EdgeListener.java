package com.quarobex.oldschoolgrandexchange.utils;

/**
 * Callback fired with one of a view's four edges, such as the edge of a tapped compound drawable.
 */
public interface EdgeListener {
    void onEdgeReached(Edge edge);

    enum Edge {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
