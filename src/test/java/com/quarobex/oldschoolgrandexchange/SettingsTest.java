/*
 * Drives the settings screen through tap(), which clicks a preference's row by its key, and checks
 * the effects. These are topic subscription, the suggestions cache and members filter, a single
 * settings list after recreation, and the intents and dialog of the information rows.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;
import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void generalSubscribesAndUnsubscribesTheTopic() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first tap unsubscribes from "general", and setting up MainActivity in between must
        // not subscribe again. The second tap restores the subscription.
        tap(settings, "general");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("general"));
        tap(settings, "general");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("general"));
    }

    @Test
    public void showMembersIsStoredBeforeSuggestionsAreFetchedAgainAndSearchesFollowIt() throws Exception {
        TestSupport.api();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning show-members off makes the app fetch suggestions again and write them to
        // ITEMS_V2. The looper runs until that file exists.
        tap(settings, "settings_show_members");
        File cache = new File(settings.getFilesDir(), "ITEMS_V2");
        TestSupport.idleUntil(cache::exists);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
            assertEquals(12, ((Suggestions) in.readObject()).size()); // the free-to-play items only
        }
        // The "action" extra opens MainActivity straight into a search for "dragon". The wait
        // checks for null first because the no_items_members view may not be inflated yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("action", "dragon")).setup().get();
        TestSupport.idleUntil(() -> main.findViewById(R.id.no_items_members) != null
                && main.findViewById(R.id.no_items_members).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecreatedScreenShowsOneSettingsList() {
        // recreate() destroys the activity and builds it again. Exactly one child must remain in
        // settings_layout afterwards.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.settings_layout)).getChildCount());
    }

    @Test
    public void versionRateContactLibrariesAndPrivacyPolicy() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The version row's summary must read "1.6.0".
        assertEquals("1.6.0", tap(settings, "settings_version").getSummary());
        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=com.quarobex.oldschoolgrandexchange");
        tap(settings, "settings_rate");
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(store, web.getData());
        // With no store app installed, rate opens the store page with no package set, so any app
        // handling the link can take it. Once com.android.vending is installed, the same tap
        // targets that package.
        assertNull(web.getPackage());
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(settings.getPackageManager()).installPackage(vending);
        tap(settings, "settings_rate");
        assertEquals("com.android.vending", shadowOf(settings).getNextStartedActivity().getPackage());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@studio.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = mailApp.activityInfo.name = "mail";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        // With a mail app registered for the mailto intent, contact starts an intent with the same
        // data and a fixed subject.
        tap(settings, "settings_contact");
        Intent contact = shadowOf(settings).getNextStartedActivity();
        assertEquals(mail.getData(), contact.getData());
        assertEquals("OSGE in-app contact", contact.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(settings, "settings_libraries");
        // Libraries opens an alert dialog titled "Libraries", and the privacy row starts an
        // ACTION_VIEW of the policy page.
        assertEquals("Libraries", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(settings, "settings_privacy_policy");
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://studio.example/privacy", policy.getAction() + " " + policy.getData());
    }

    /** Taps the preference's row in the settings list, as a user would. */
    static Preference tap(SettingsActivity settings, String key) {
        // getCount and getItemAtPosition read the adapter, so rows scrolled off screen are found
        // too. An unknown key fails with an AssertionError carrying the key.
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                // A null view with the position as id goes through the list's item click listener,
                // which hands the click to the preference at that position.
                list.performItemClick(null, i, i);
                return (Preference) list.getItemAtPosition(i);
            }
        }
        throw new AssertionError(key);
    }
}
