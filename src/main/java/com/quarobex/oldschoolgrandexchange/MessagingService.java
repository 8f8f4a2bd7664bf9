/*
 * Turns incoming Firebase data messages into system notifications that open MainActivity when
 * tapped. onMessageReceived filters the messages. sendNotification then builds the intent, the
 * pending intent and the notification from the message's data map, reading its body, title and
 * action keys.
 */
package com.quarobex.oldschoolgrandexchange;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only data messages with a non-empty body produce a notification; any other message is
        // dropped silently.
        if (!TextUtils.isEmpty(remoteMessage.getData().get("body"))) {
            sendNotification(remoteMessage.getData());
        }
    }

    public void sendNotification(Map<String, String> data) {

        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed when the notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The action extra is added only when the message carries one, so a message without an
        // action puts no extra on the intent.
        if (!TextUtils.isEmpty(data.get("action"))) {
            intent.putExtra("action", data.get("action"));
        }

        // FLAG_ONE_SHOT lets this pending intent fire only once; FLAG_UPDATE_CURRENT puts this
        // message's extras in place of an earlier one's that was not tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title falls back to the app name when the message has none or an empty one; the
        // big-text style shows the whole body when expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(TextUtils.isEmpty(data.get("title")) ? getString(R.string.app_name) : data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")))
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        // The fixed id 0 makes each new notification replace the one still showing rather than
        // adding another.
        notificationManager.notify(0, notification);
    }
}
