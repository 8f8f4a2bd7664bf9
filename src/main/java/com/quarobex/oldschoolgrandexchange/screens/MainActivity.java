/*
 * Hosts the app's main screen. It sets up the toolbar, drawer and banner ad, and syncs the
 * "general" messaging topic with a saved setting. It then shows either an action-specific search
 * screen or the search or favourites fragment chosen by an intent extra. Meanwhile it asks the API
 * for the list of released versions. Depending on where the installed version code sits in that
 * list, it shows an optional or forced update dialog, or moves on to showNextScreen, which it also
 * does when the request fails. showNextScreen then uses the stored LAST_VERSION value to pick one
 * follow-up: a new-feature notice, the promoted-apps dialog, or the rating prompt.
 */
package com.quarobex.oldschoolgrandexchange.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesFragment;
import com.quarobex.oldschoolgrandexchange.screens.search.SearchFragment;
import com.quarobex.oldschoolgrandexchange.utils.AdHelper;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.IntentUtils;
import com.quarobex.oldschoolgrandexchange.utils.OtherAppsDialog;
import com.quarobex.oldschoolgrandexchange.utils.model.App;
import com.quarobex.oldschoolgrandexchange.utils.model.VersionCheck;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends OSGEActivity implements Drawer.OnDrawerItemClickListener {

    /**
     * Kept in fields so repeated drawer selections reuse the same fragment instances instead of
     * creating new ones.
     */
    private SearchFragment searchFragment;
    private FavouritesFragment favouritesFragment;
    private final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Starts the asynchronous version check before the rest of the screen is set up; every UI
        // step after it happens in the request's callbacks.
        checkForUpdates();

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Use Material ToolBar
        setSupportActionBar(toolbar);

        // Create drawer
        setupDrawer(toolbar, this);

        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_id));
        AdView mAdView = findViewById(R.id.ad);
        AdHelper.loadAd(mAdView);

        // The saved "general" preference, true by default, decides on each start whether the
        // device subscribes to or unsubscribes from the "general" topic.
        boolean subscribe = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "general", true);
        if (subscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic("general");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
        }


        // A non-empty "action" extra opens a search fragment built for that action. It replaces
        // the container without a back-stack entry, and it also becomes the cached searchFragment
        // that drawer item 1 reuses.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("action"))) {
            searchFragment = SearchFragment.newInstance(getIntent().getStringExtra("action"));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, searchFragment)
                    .commit();
        } else {
            // Otherwise "main_frag" picks the fragment, defaulting to 1 (search). Passing false
            // keeps this first screen off the back stack.
            showFragment(
                    getIntent().getIntExtra("main_frag", 1),
                    false
            );
        }
    }

    @Override
    public void showMessage(String message) {
        logEvent(message);
    }

    /**
     * Type 1 is search and 2 is favourites; any other value leaves fragment null, and nothing is
     * committed. With withTransition, the replacement is added to the back stack under the
     * screen's title, so Back returns to the previous fragment.
     */
    private void showFragment(int fragmentType, boolean withTransition) {
        Fragment fragment = null;
        String fragmentName = "";
        switch (fragmentType) {
            case 1:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                fragment = searchFragment;
                fragmentName = getString(R.string.search);
                break;
            case 2:
                if (favouritesFragment == null) {
                    favouritesFragment = new FavouritesFragment();
                }
                fragment = favouritesFragment;
                fragmentName = getString(R.string.favourites);
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment);
            if (withTransition) {
                transaction.addToBackStack(fragmentName);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        if (drawerItem != null) {
            // Drawer identifiers 1 and 2 match the fragment types of showFragment and are added to
            // the back stack. Every other item is handled by the base activity.
            switch ((int) drawerItem.getIdentifier()) {
                case 1:
                    showFragment(1, true);
                    break;
                case 2:
                    showFragment(2, true);
                    break;
                default:
                    super.onItemClick(view, position, drawerItem);
                    break;
            }
        }
        return false;
    }

    private void checkForUpdates() {
        // Stays 0 if the package lookup fails. In that case no version check is made, and
        // showNextScreen is not reached from here.
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            //ignored
        }
        if (versionCode > 0) {
            final int appVersionCode = versionCode;

            RestClient.getVersionCheck(new Callback<ArrayList<VersionCheck>>() {
                @Override
                public void success(final ArrayList<VersionCheck> versionCheckModels, Response response) {
                    // The response can arrive after the user has left; skipping it avoids building
                    // dialogs on a finishing activity.
                    if (!isFinishing()) {
                        boolean versionFound = false;
                        // The list is treated as newest first: a match at index 0 means up to
                        // date, and a later match means an update exists. E.g. codes [15, 14, 13]
                        // with 14 installed match at i = 1, and the dialog names the version at
                        // index 0.
                        for (int i = 0; i < versionCheckModels.size(); i++) {
                            VersionCheck versionCheck = versionCheckModels.get(i);
                            if (versionCheck.getAppVersionCode() == appVersionCode) {
                                versionFound = true;
                                if (i == 0) {
                                    Log.i(logTag, "Running latest version");
                                    showNextScreen();
                                    break;
                                } else {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                    // The {version} placeholder in the message is filled with the
                                    // newest entry's version name.
                                    dialogBuilder.setMessage(getString(R.string.update_message).replace("{version}", versionCheckModels.get(0).getAppVersionName()))
                                            .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    logEvent("TAKE_UPDATE");
                                                    // Opens the store intent and finishes this activity.
                                                    Intent intent = IntentUtils.getStoreIntent(getBaseContext());
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    // A getActive() value other than 1 makes the update mandatory:
                                    // no later or never button is offered, and any dismissal of
                                    // the dialog finishes the activity.
                                    if (versionCheck.getActive() != 1) {
                                        AlertDialog dialog = dialogBuilder.create();
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                logEvent("IGNORE_FORCE_UPDATE");
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                        break;
                                    } else {
                                        dialogBuilder.setNeutralButton(R.string.update_later, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                logEvent("SKIP_UPDATE");
                                                dialog.dismiss();
                                                showNextScreen();
                                            }
                                        });
                                        // SKIP_UPDATE holds the newest version code that the user
                                        // declined with the never button.
                                        final SharedPreferences sharedPreferences = getSharedPreferences("PREFS",
                                                MODE_PRIVATE);
                                        // The dialog is suppressed only while the stored code
                                        // equals the current newest one. E.g. after the user
                                        // declines 15, a newly listed 16 shows the dialog again.
                                        if (sharedPreferences.getInt("SKIP_UPDATE", 0) != versionCheckModels.get(0).getAppVersionCode()) {
                                            // Choosing never records the newest code; this handler
                                            // does not go on to showNextScreen.
                                            dialogBuilder.setNegativeButton(R.string.update_never, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    logEvent("INGORE_UPDATE");
                                                    sharedPreferences.edit()
                                                            .putInt("SKIP_UPDATE", versionCheckModels.get(0).getAppVersionCode()
                                                            )
                                                            .apply();
                                                }
                                            });
                                            AlertDialog dialog = dialogBuilder.create();
                                            // Only a dialog closed without a button counts; each button logs its own event.
                                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    logEvent("INGORE_UPDATE");
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            // This version was already declined for good: no dialog.
                                            showNextScreen();
                                        }
                                    }
                                }
                            }
                        }
                        // An installed version code that matches no entry in the list is handled
                        // like the latest version.
                        if (!versionFound) {
                            showNextScreen();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed check does not block the user; the flow continues as if no update
                    // were needed.
                    error.printStackTrace();
                    showNextScreen();
                }
            });
        }
    }

    private void showNextScreen() {
        // Once LAST_VERSION holds 14, the one-time follow-ups are done, and only the rating prompt
        // path runs.
        if (AppPrefs.getInt("LAST_VERSION", 0) != 14) {
            // A nonzero stored value below 11 gets the new-feature notice and an opened drawer. 0,
            // as after a fresh install, or any other value except 14 gets the promoted-apps dialog
            // instead. E.g. stored 9 shows the notice, and stored 12 shows the apps dialog.
            if (AppPrefs.getInt("LAST_VERSION", 0) != 0 && AppPrefs.getInt("LAST_VERSION", 0) < 11) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.new_feature)
                        .setMessage(R.string.new_feature_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                drawer.openDrawer();
                // Marked right away, so the notice appears only once.
                AppPrefs.putInt("LAST_VERSION", 14);
            } else {
                RestClient.getApps(new Callback<ArrayList<App>>() {
                    @Override
                    public void success(ArrayList<App> apps, Response response) {
                        if (!isFinishing()) {
                            OtherAppsDialog.show(MainActivity.this, Glide.with(MainActivity.this), apps);
                            // Stored only after the apps have loaded and been shown. A failed
                            // request leaves LAST_VERSION unchanged, so the next call to
                            // showNextScreen tries again.
                            AppPrefs.putInt("LAST_VERSION", 14);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                    }
                });
            }
        } else {
            // Configures AppRate to wait for 3 launches, 3 days since install and 1 day between
            // reminders. monitor() records this launch before the check below decides whether to
            // show the dialog.
            AppRate.with(this)
                    .setLaunchTimes(3)
                    .setInstallDays(3)
                    .setRemindInterval(1)
                    .setMessage(R.string.apprate_message)
                    .setOnClickButtonListener(new OnClickButtonListener() {

                        @Override
                        public void onClickButton(int which) {
                            // Builds the event name from the pressed button, e.g. BUTTON_NEUTRAL
                            // logs "APPRATE_LATER"; an unmatched value logs just "APPRATE_".
                            String action = "APPRATE_";
                            switch (which) {
                                case DialogInterface.BUTTON_NEUTRAL:
                                    //later
                                    action += "LATER";
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //never
                                    action += "NEVER";
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    //yes
                                    action += "YES";
                                    break;
                            }
                            logEvent(action);
                        }
                    })
                    .monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }
}
