// Stand-in for the support library's NotificationCompat (android.support.v4.app.u). Working: the
// builder (c) makes a framework Notification on the "default" channel, with a big-text style (b_2).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class u {

    public static final String CHANNEL_ID = "default";

    /** Notification builder. */
    public static class c {

        private final Context context;
        private int smallIcon;
        private CharSequence title;
        private CharSequence text;
        private boolean autoCancel;
        private b_2 style;
        private Uri sound;
        private PendingIntent contentIntent;

        public c(Context context) {
            this.context = context;
        }

        public c a(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public c a(CharSequence title) {
            this.title = title;
            return this;
        }

        public c b(CharSequence text) {
            this.text = text;
            return this;
        }

        public c a(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public c a(b_2 style) {
            this.style = style;
            return this;
        }

        public c a(Uri sound) {
            this.sound = sound;
            return this;
        }

        public c a(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        /** Builds the notification, creating the "default" channel first if needed. */
        @SuppressWarnings("deprecation")
        public Notification a() {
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
    public static class b_2 {

        CharSequence bigText;

        public b_2 a(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
