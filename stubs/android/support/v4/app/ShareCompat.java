// Stand-in for the support library's ShareCompat (android.support.v4.app.ShareCompat). Working:
// IntentBuilder starts a chooser over an ACTION_SEND intent with the given type and text.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {

    private ShareCompat() {
    }

    public static class IntentBuilder {

        private final Activity activity;
        private CharSequence chooserTitle;
        private String type;
        private CharSequence text;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setChooserTitle(int resId) {
            chooserTitle = activity.getText(resId);
            return this;
        }

        /** Sets the MIME type. */
        public IntentBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /** Sets the text (EXTRA_TEXT). */
        public IntentBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Starts the chooser. */
        public void startChooser() {
            Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, chooserTitle));
        }
    }
}
