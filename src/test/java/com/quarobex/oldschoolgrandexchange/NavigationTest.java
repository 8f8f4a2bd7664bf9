/*
 * Checks the navigation drawer shared by the main, trending and settings screens by finding rows
 * through their visible text and clicking them as a user would. Clicks that swap a fragment are
 * checked in the fragment manager. Clicks that open another screen are checked through the intent
 * Robolectric recorded, which started() reduces to the class name and the main_frag extra. Toasts
 * and lines logged under the FirebaseAnalytics tag show the side effects, so ShadowLog is cleared
 * before any step whose first log line is read.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesFragment;
import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsActivity;
import com.quarobex.oldschoolgrandexchange.screens.trending.TrendingActivity;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Resolves the string resource and searches under the content view. It returns null when no
     * view shows exactly that text, so a chained performClick would throw.
     */
    private static TextView row(Activity activity, int name) {
        return find(activity.findViewById(android.R.id.content), activity.getString(name));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the string. Partial matches and hints never match.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call consumes the recorded intent. A missing main_frag extra shows as -1, giving
        // strings such as "…TrendingActivity:-1" as against "…MainActivity:1".
        return next == null ? null : next.getComponent().getClassName() + ":" + next.getIntExtra("main_frag", -1);
    }

    @Test
    public void theMainDrawerListsTheScreensAndOpensEach() throws Exception {
        TestSupport.api();
        // Written before the activity is built, so its setup already sees the stored value.
        AppPrefs.putInt("LAST_VERSION", 14);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View field = main.findViewById(R.id.search_term);
        // The search field is focused and the soft keyboard shown, so the later assertion proves
        // that opening the drawer hides the keyboard.
        field.requestFocus();
        shadowOf(main).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);

        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        // The toolbar's drawer button has no id to look up, so it is found by its content
        // description, and the first match is clicked.
        main.findViewById(R.id.toolbar).findViewsWithText(button, "Open drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        assertTrue(main.drawer.isDrawerOpen());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        int[] names = {R.string.search, R.string.trending, R.string.favourites, R.string.contact_dev, R.string.action_settings};
        for (int name : names) {
            // Index 0 of the relative drawables is the start drawable, so each of the five rows
            // must show an icon before its text.
            assertNotNull(row(main, name).getCompoundDrawablesRelative()[0]);
        }

        row(main, R.string.favourites).performClick();
        // The short idle lets the drawer close and the fragment transaction commit before both are
        // checked.
        TestSupport.idleFor(200);
        assertFalse(main.drawer.isDrawerOpen());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavouritesFragment);
        row(main, R.string.trending).performClick();
        assertEquals(TrendingActivity.class.getName() + ":-1", started(main));
        row(main, R.string.action_settings).performClick();
        assertEquals(SettingsActivity.class.getName() + ":-1", started(main));

        // Cleared so that index 0 below is the contact event and not a line logged earlier in the
        // test.
        ShadowLog.clear();
        row(main, R.string.contact_dev).performClick();
        // No app resolves a mailto intent yet, so this click shows the no_email toast instead of
        // starting anything.
        assertEquals(main.getString(R.string.no_email), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("event CONTACT"));

        // Registering a resolver for the same SENDTO mailto intent the app builds makes the second
        // click start it.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Mail";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@studio.example")), mail);
        row(main, R.string.contact_dev).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The body must include the line naming the activity the report came from.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Activity: OSGEActivity"));
    }

    @Test
    public void theTrendingAndSettingsDrawersStayOnTheirOwnScreen() {
        TestSupport.api();
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        row(trending, R.string.trending).performClick();
        // Clicking the row of the screen already shown starts nothing. Other rows go back to
        // MainActivity with main_frag 1 for search and 2 for favourites.
        assertNull(started(trending));
        row(trending, R.string.search).performClick();
        assertEquals(MainActivity.class.getName() + ":1", started(trending));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(settings, R.string.action_settings).performClick();
        assertNull(started(settings));
        row(settings, R.string.favourites).performClick();
        assertEquals(MainActivity.class.getName() + ":2", started(settings));
    }

    @Test
    public void screensShowProgressAndLogEventsThroughTheirActivity() throws Exception {
        TestSupport.api();
        AppPrefs.putInt("LAST_VERSION", 14);
        ShadowLog.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView field = (TextView) main.findViewById(R.id.search_term);
        field.setText("whip");
        // Acts like the keyboard's search key. The progress dialog must already show when the call
        // returns, before any answer arrives.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(main.progressDialog.isShowing());
        // The looper runs until the dialog hides, which ends the search round trip.
        TestSupport.idleUntil(() -> !main.progressDialog.isShowing());

        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.append(item.msg).append('\n');
        }
        // Three lines are expected: the screen title event, SEARCH_PAGE, and the search event
        // whose bundle carries the typed term. On failure, the first assertion's message prints
        // every logged line.
        assertTrue(events.toString(), events.indexOf("event " + main.getString(R.string.search_title)) >= 0);
        assertTrue(events.indexOf("event SEARCH_PAGE") >= 0);
        assertTrue(events.indexOf("event search Bundle[{search_term=whip}]") >= 0);
    }
}
