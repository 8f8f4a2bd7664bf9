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
        public Builder a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** Message. */
        public Builder b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** Content view. */
        public Builder b(View view) {
            builder.setView(view);
            return this;
        }

        /** Positive button. */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
