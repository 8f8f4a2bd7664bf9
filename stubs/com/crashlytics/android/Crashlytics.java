// Stand-in for the Crashlytics kit. Plain: logException(Throwable) logs the throwable and keeps
// the last one.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static volatile Throwable last;

    public static void logException(Throwable throwable) {
        last = throwable;
        Log.e("Crashlytics", "logged exception", throwable);
    }

    /** The throwable most recently given to logException(Throwable), or null. */
    public static Throwable last() {
        return last;
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
