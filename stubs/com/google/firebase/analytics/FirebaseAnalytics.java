// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Plain: one
// instance that logs each event (tag "FirebaseAnalytics") while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    /** Parameter names the app reads. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
    }

    /** Event names the app reads. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static FirebaseAnalytics instance;

    private volatile boolean enabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            Log.i("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.i("FirebaseAnalytics", "collection " + (enabled ? "enabled" : "disabled"));
    }
}
