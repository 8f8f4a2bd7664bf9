// Stand-in for SmoothProgressBar (fr.castorflex.android.smoothprogressbar.SmoothProgressBar). Plain:
// an indeterminate framework ProgressBar.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        // Framework default spinner, unlike the library's horizontal bar.
        super(context, attrs);
        setIndeterminate(true);
    }
}
