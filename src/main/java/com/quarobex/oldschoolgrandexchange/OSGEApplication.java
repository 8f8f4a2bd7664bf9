/*
 * Application subclass that starts Crashlytics, keeps a static application context, loads saved
 * favourites and applies the analytics preference at launch.
 */
package com.quarobex.oldschoolgrandexchange;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesStore;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

public class OSGEApplication extends MultiDexApplication {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        appContext = this;

        FavouritesStore.INSTANCE.loadFromFile();

        // Analytics collection is turned on when the stored preference is true, and also when it
        // has never been set, because the default is true.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(AppPrefs.getBoolean("settings_analytic_opt_out", true));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
