// Stand-in for the Crashlytics kit (com.b.a.a_2). Plain: a(Throwable) logs the throwable and keeps
// the last one.
package com.b.a;

import android.util.Log;

public class a_2 {

    private static volatile Throwable last;

    public static void a(Throwable throwable) {
        last = throwable;
        Log.e("Crashlytics", "logged exception", throwable);
    }

    /** The throwable most recently given to a(Throwable), or null. */
    public static Throwable last() {
        return last;
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
