/*
 * Builds the settings list from R.xml.prefs and wires each preference to its effect. Change
 * listeners run before the framework stores the new value: they refresh the graph zoom summary,
 * toggle the general Firebase Messaging topic, store the members flag and refresh cached
 * suggestions, and switch Firebase Analytics collection. Click listeners for rating, contact,
 * libraries and privacy policy all route to onPreferenceClick, which dispatches on the preference
 * key and reports the click as handled.
 */
package com.quarobex.oldschoolgrandexchange.screens.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.screens.search.SuggestionCache;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.FeedbackMailer;
import com.quarobex.oldschoolgrandexchange.utils.IntentUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call below, since those look up keys in the hierarchy
        // this inflates.
        addPreferencesFromResource(R.xml.prefs);

        // The stored zoom value is a numeric string used as an index into the entries array; with
        // nothing stored, the default "2" shows entries[2]. Stored values must parse as integers
        // within the array bounds.
        findPreference("settings_graph_zoom").setSummary(getResources().getStringArray(R.array.settings_graph_zoom_entries)[Integer.parseInt(AppPrefs.getString("settings_graph_zoom", "2"))]);
        findPreference("settings_graph_zoom").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Reads newValue because the preference still holds the old value while this runs;
                // returning true lets the framework store it.
                preference.setSummary(getResources().getStringArray(R.array.settings_graph_zoom_entries)[Integer.parseInt((String) newValue)]);
                return true;
            }
        });

        findPreference("general").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new checked state decides whether this device subscribes to or leaves the
                // general messaging topic.
                if ((boolean) newValue) {
                    FirebaseMessaging.getInstance().subscribeToTopic("general");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
                }

                return true;
            }
        });

        findPreference("settings_show_members").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Written before refreshSuggestions so the update reads the new value. The
                // framework would only store it after this listener returns true.
                AppPrefs.putBoolean("settings_show_members", (boolean) newValue);
                SuggestionCache.refreshSuggestions(getActivity());

                return true;
            }
        });

        findPreference("settings_analytic_opt_out").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Takes effect at once through Firebase Analytics, using the application context
                // rather than the activity.
                FirebaseAnalytics.getInstance(OSGEApplication.getAppContext()).setAnalyticsCollectionEnabled((boolean) newValue);

                return true;
            }
        });

        findPreference("settings_version").setSummary("1.6.0");
        // These click listeners all point to this fragment, so each key needs a case in
        // onPreferenceClick.
        findPreference("settings_rate").setOnPreferenceClickListener(this);
        findPreference("settings_contact").setOnPreferenceClickListener(this);
        findPreference("settings_libraries").setOnPreferenceClickListener(this);
        findPreference("settings_rate").setOnPreferenceClickListener(this);
        findPreference("settings_privacy_policy").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click handled; keys without a case return false so the default
        // handling applies.
        switch(preference.getKey()) {
            case "settings_rate":
                try {
                    // Tries the store app first; if no activity can handle that intent, the web
                    // store intent is started instead, and the event is logged after either path.
                    getActivity().startActivity(IntentUtils.getStoreIntent(getActivity()));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed, fall back to the browser
                    getActivity().startActivity(IntentUtils.getWebStoreIntent(getActivity()));
                }

                getOsgeActivity().logEvent("SETTINGS_RATE");
                break;

            case "settings_contact":
                getOsgeActivity().logEvent("CONTACT");
                // Passes this fragment's simple class name along with the activity.
                FeedbackMailer.sendFeedbackEmail(getActivity(), getClass().getSimpleName());
                break;

            case "settings_libraries":
                getOsgeActivity().logEvent("LIBARY");
                // Opens the libraries screen with licenses and versions shown, titled from string
                // resources and styled with the app theme.
                new LibsBuilder()
                        .withLicenseShown(true).withVersionShown(true)
                        .withAboutAppName(getString(R.string.app_name))
                        .withActivityTheme(R.style.AppTheme)
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .withActivityTitle(getString(R.string.libraries))
                        .start(getActivity());
                break;

            case "settings_privacy_policy":
                // Opens the privacy policy address from string resources in whatever app handles
                // ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Assumes the hosting activity is an OSGEActivity, as SettingsActivity is; used for logEvent.
     */
    private OSGEActivity getOsgeActivity() {
        return (OSGEActivity) getActivity();
    }
}
