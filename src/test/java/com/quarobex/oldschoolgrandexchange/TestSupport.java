package com.quarobex.oldschoolgrandexchange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import apistandin.ApiStandIn;

import java.util.concurrent.Callable;

/**
 * The API stand-in, started once per test JVM, and a wait that runs the main looper while Retrofit's
 * background calls come back.
 */
public final class TestSupport {
    private static ApiStandIn api;

    private TestSupport() {
    }

    public static synchronized ApiStandIn api() {
        if (api == null) {
            api = ApiStandIn.start();
        }
        return api;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's tasks one at a time until the condition holds, for ten seconds at most. */
    public static void runTasksUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Runs the main looper for a while, for work that has no end to wait for. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
