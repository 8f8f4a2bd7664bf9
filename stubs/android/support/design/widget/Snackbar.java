// Stand-in for the design library's Snackbar (android.support.design.widget.Snackbar). Working, in a
// simpler form: show() shows the text as a Toast from the view's context (ShadowToast can read it).
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final View view;
    private final CharSequence text;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** Shows the text. */
    public void show() {
        Toast.makeText(view.getContext(), text, duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
