/*
 * Turns the release of a touch on one of the field's compound drawables into a call to the
 * registered EdgeListener, passing the edge that was hit, and consumes that touch. Every other
 * touch goes through the normal AutoCompleteTextView handling.
 */
package com.quarobex.oldschoolgrandexchange.utils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.quarobex.oldschoolgrandexchange.utils.EdgeListener;

/**
 * Search field that reports a tap on one of its compound drawables, with the edge it sits on.
 */
public class CustomEditText extends AutoCompleteTextView {

    private EdgeListener drawableClickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(EdgeListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is tested, so presses and drags reach the superclass until
        // release. With no listener set, every event goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            EdgeListener.Edge edge = touchedEdge((int) event.getX(), (int) event.getY());
            if (edge != null) {
                drawableClickListener.onEdgeReached(edge);
                // Returning here without calling the superclass skips its own handling of this
                // release.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Drawables are left, top, right, bottom; each takes its own width or height at that edge.
     */
    private EdgeListener.Edge touchedEdge(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        // Left and right are tested before top and bottom, so a corner touch where two drawables
        // overlap reports the side. For example, with 16 px left padding and a 24 px wide
        // drawable, any x up to 40 counts as LEFT.
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return EdgeListener.Edge.LEFT;
        }
        // Measured from the far edge. On a 400 px wide field with 16 px right padding and a 24 px
        // drawable, x from 360 up counts as RIGHT.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return EdgeListener.Edge.RIGHT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return EdgeListener.Edge.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return EdgeListener.Edge.BOTTOM;
        }
        // A touch on the text area returns null, and onTouchEvent then passes the event to the
        // superclass.
        return null;
    }
}
