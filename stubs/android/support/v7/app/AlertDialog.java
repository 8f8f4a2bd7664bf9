// Stand-in for the support library's AlertDialog (plain): its Builder builds a framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Title. */
        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** Message. */
        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** Content view. */
        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        /** Positive button. */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
