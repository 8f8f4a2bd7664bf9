package com.quarobex.oldschoolgrandexchange;

import android.content.Context;
import android.support.a.b_2;

import b.a.a.a.c;

import com.b.a.a_2;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesStore;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

public class OSGEApplication extends b_2 {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        c.a(this, new a_2());
        // The static context stays null until this runs, so callers must not read it earlier.
        appContext = this;

        FavouritesStore.INSTANCE.loadFromFile();

        // Collection is enabled when the stored value is true, and also when the value was never
        // set.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(AppPrefs.getBoolean("settings_analytic_opt_out", true));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
