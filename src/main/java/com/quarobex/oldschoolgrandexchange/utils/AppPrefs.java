/*
 * Static wrapper over the application's default SharedPreferences, giving typed reads with
 * fallbacks and writes for booleans and ints.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quarobex.oldschoolgrandexchange.OSGEApplication;

public class AppPrefs {
    /**
     * Resolved once when the class loads, so OSGEApplication must already hold its context before
     * any method here is first called.
     */
    private static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OSGEApplication.getAppContext());

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() commits to disk in the background and returns at once, but later reads see the
        // new value immediately.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
