/*
 * Drives MainActivity's start-up dialogs under Robolectric: the update prompt, the new-feature
 * dialog, the other-apps list and the rating dialog. Each test calls start with an installed
 * versionCode and a stored LAST_VERSION, waits for the latest AlertDialog to show, then clicks its
 * buttons and checks the started intents, the stored preferences and the analytics log lines.
 * start resets ShadowAlertDialog, so dialog() only sees dialogs from that launch. Tests that
 * change the http.proxyPort system property restore it in a finally block, pointing it back at
 * TestSupport.api().port().
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The Robolectric application whose package manager and shared preferences the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts MainActivity as the given installed version, with LAST_VERSION stored. */
    private MainActivity start(int versionCode, int lastVersion) {
        // Started first so the server is up before the activity's launch makes its network calls.
        TestSupport.api();
        // Overwrites the versionCode in Robolectric's package info, which is what the activity
        // sees as its own installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        // Written before the activity is built so that launch reads it.
        AppPrefs.putInt("LAST_VERSION", lastVersion);
        // Needed because several tests call start more than once; without the reset, dialog()
        // could return the previous launch's dialog.
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog dialog() throws Exception {
        // Runs the main looper until a dialog is both recorded and showing, failing after
        // idleUntil's ten seconds.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Lets the click's follow-up work, such as the next dialog, preference writes or a started
        // intent, run for 100 ms.
        TestSupport.idleFor(100);
    }

    private static String title(AlertDialog dialog) {
        // String.valueOf turns a null title into "null", so a missing title fails the comparison
        // instead of throwing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void theNewestVersionGoesOnToTheOtherAppsWhoseRowsOpenTheStore() throws Exception {
        // Installed 16, stored 0: the flow ends on the other-apps dialog, and LAST_VERSION is then
        // 14, not 16.
        MainActivity main = start(16, 0);
        AlertDialog apps = dialog();
        assertEquals(app.getString(R.string.other_apps_title), title(apps));
        assertEquals(14, AppPrefs.getInt("LAST_VERSION", 0));

        ListView list = (ListView) shadowOf(apps).getView();
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("RS Skill Calculator", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        // The first row's tap starts a market: intent for that app's package.
        list.performItemClick(row, 0, 0);
        assertEquals("market://details?id=com.quarobex.skillcalculator",
                shadowOf(main).getNextStartedActivity().getDataString());

        // No store app takes market: links: the web page opens instead.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, an intent starts only if something resolves it; this http Play
        // page intent gets a browser, the market: one gets nothing, so the second tap must fall
        // back to the web URL.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quarobex.skillcalculator"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        list.performItemClick(row, 0, 0);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOlderActiveVersionOffersNowLaterAndNever() throws Exception {
        // Installed 15, stored 5: the update dialog mentions 1.6.0, and its neutral button moves
        // on to the new-feature dialog with the drawer open.
        MainActivity main = start(15, 5);
        AlertDialog update = dialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("1.6.0"));
        click(update, AlertDialog.BUTTON_NEUTRAL);
        AlertDialog feature = dialog();
        assertEquals(app.getString(R.string.new_feature), title(feature));
        assertTrue(main.drawer.isDrawerOpen());
        assertEquals(14, AppPrefs.getInt("LAST_VERSION", 0));

        // The negative button stores SKIP_UPDATE 16 in "PREFS"; the next launch with the same
        // versions then shows no dialog at all within a second.
        start(15, 14);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        SharedPreferences prefs = app.getSharedPreferences("PREFS", 0);
        assertEquals(16, prefs.getInt("SKIP_UPDATE", 0));
        start(15, 14);
        TestSupport.idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing PREFS drops SKIP_UPDATE so the update dialog comes back; its positive button
        // opens the https Play page and finishes the activity.
        prefs.edit().clear().commit();
        main = start(15, 14);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInactiveVersionForcesTheUpdateAndAFailedCheckGoesOn() throws Exception {
        // Installed 10: the update dialog hides its neutral button, and dismissing it finishes the
        // activity.
        MainActivity main = start(10, 14);
        AlertDialog update = dialog();
        assertEquals(android.view.View.GONE, update.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        update.dismiss();
        TestSupport.idleFor(100);
        assertTrue(main.isFinishing());

        // Port 1 makes the HTTP call fail; the flow must still go on to the new-feature dialog.
        System.setProperty("http.proxyPort", "1");
        try {
            start(16, 3);
            assertEquals(app.getString(R.string.new_feature), title(dialog()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(TestSupport.api().port()));
        }
    }

    @Test
    public void atVersion14TheRatingDialogLogsEachButton() throws Exception {
        // Parallel arrays: clicking buttons[i] must log events[i].
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        String[] events = {"APPRATE_YES", "APPRATE_LATER", "APPRATE_NEVER"};
        for (int i = 0; i < buttons.length; i++) {
            // Resets the rating library's prefs to an install date four days back (4 × 86,400,000
            // ms) and two launches; with installed 16 and stored 14 the rating dialog then shows.
            app.getSharedPreferences(AppRate.PREF_FILE, 0).edit().clear()
                    .putLong(AppRate.KEY_INSTALL_DATE, System.currentTimeMillis() - 4 * 86400000L)
                    .putInt(AppRate.KEY_LAUNCH_TIMES, 2).commit();
            start(16, 14);
            AlertDialog rate = dialog();
            assertEquals(app.getString(R.string.apprate_message), shadowOf(rate).getMessage().toString());
            // Clearing the log makes get(0) the first FirebaseAnalytics line the click writes.
            ShadowLog.clear();
            click(rate, buttons[i]);
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("event " + events[i]));
        }
    }
}
