// Stand-in for Firebase Cloud Messaging topics (com.google.firebase.messaging.FirebaseMessaging).
// Plain: one instance that keeps the set of subscribed topics.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.i("FirebaseMessaging", "unsubscribed from " + topic);
    }

    /** A copy of the subscribed topics. */
    public synchronized Set<String> getTopics() {
        return new TreeSet<>(topics);
    }
}
