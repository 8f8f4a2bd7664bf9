/*
 * Starts the application with settings_analytic_opt_out stored as false before OSGEApplication's
 * onCreate runs. The test then toggles the checkbox twice on the settings screen and compares the
 * whole sequence of FirebaseAnalytics log lines, joined with "|".
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** Its own class: the app must start with the opt-out already stored, and AppPrefs bound to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsAnalyticsTest.OptedOutApp.class)
public class SettingsAnalyticsTest {

    /** The app as a user who turned statistics off starts it. */
    public static class OptedOutApp extends OSGEApplication {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the value is stored before super.onCreate() reads
            // it.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("settings_analytic_opt_out", false).commit();
            super.onCreate();
        }
    }

    @Test
    public void optOutIsReadAtStartAndTheCheckboxTurnsCollectionOnAndOff() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) SettingsTest.tap(settings, "settings_analytic_opt_out");
        // The stored false shows the box unchecked, so the first tap checks it and turns
        // collection on.
        assertTrue(box.isChecked());
        // A settings screen built after each tap logs its SETTINGS event only while collection is
        // on. That is why the expected sequence holds it once, between the two switches.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsTest.tap(settings, "settings_analytic_opt_out");
        assertFalse(box.isChecked());
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("collection disabled|collection enabled|event SETTINGS|collection disabled|",
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg + "|").collect(Collectors.joining()));
    }
}
