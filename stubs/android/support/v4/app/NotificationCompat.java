// Stand-in for the support library's NotificationCompat. Working: the Builder makes a framework
// Notification on the "default" channel, with a BigTextStyle.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

    public static final String CHANNEL_ID = "default";

    /** Notification builder. */
    public static class Builder {

        private final Context context;
        private int smallIcon;
        private CharSequence title;
        private CharSequence text;
        private boolean autoCancel;
        private BigTextStyle style;
        private Uri sound;
        private PendingIntent contentIntent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        /** Builds the notification, creating the "default" channel first if needed. */
        @SuppressWarnings("deprecation")
        public Notification build() {
            // This Builder creates the "default" channel and posts on it. The library's
            // Builder(Context) creates no channel and sets no channel id.
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Default",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setSound(sound)
                    .setContentIntent(contentIntent);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            return builder.build();
        }
    }

    /** Big-text style. */
    public static class BigTextStyle {

        CharSequence bigText;

        public BigTextStyle bigText(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
