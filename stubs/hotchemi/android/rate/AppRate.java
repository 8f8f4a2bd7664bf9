// Stand-in for the Android-Rate library (hotchemi.android.rate.AppRate). Working: monitor() keeps
// the install date and launch count in its own preferences file; showRateDialogIfMeetsConditions
// shows the rate dialog once enough days and launches have passed and the remind interval allows.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {

    public static final String PREF_FILE = "android_rate_pref_file";
    public static final String KEY_INSTALL_DATE = "install_date";
    public static final String KEY_LAUNCH_TIMES = "launch_times";
    public static final String KEY_REMIND_DATE = "remind_date";
    public static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static AppRate instance;

    private Context context;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private int messageRes;
    private OnClickButtonListener listener;

    /**
     * The single instance, bound (again) to this context's application; the settings stay.
     */
    public static synchronized AppRate with(Context context) {
        if (instance == null) {
            instance = new AppRate();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Days since install before the dialog may show. */
    public AppRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    /** Launches (monitor calls) before the dialog may show. */
    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    /** Days to wait after "Later" before showing again. */
    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /** Counts a launch; the install date is stored on the first one. */
    public void monitor() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    private boolean shouldShowRateDialog() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        return !prefs.getBoolean(KEY_OPT_OUT, false)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
                && now >= prefs.getLong(KEY_INSTALL_DATE, now) + installDays * DAY_MS
                && now >= prefs.getLong(KEY_REMIND_DATE, 0) + remindInterval * DAY_MS;
    }

    /**
     * Shows the dialog over the activity when the conditions hold; returns whether it was shown.
     */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        AppRate appRate = with(activity);
        if (!appRate.shouldShowRateDialog()) {
            return false;
        }
        appRate.showDialog(activity);
        return true;
    }

    private void showDialog(final Activity activity) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs().edit();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openStore(activity);
                }
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    editor.putLong(KEY_REMIND_DATE, System.currentTimeMillis());
                } else {
                    editor.putBoolean(KEY_OPT_OUT, true);
                }
                editor.apply();
                if (listener != null) {
                    listener.onClickButton(which);
                }
            }
        };
        // Title and button labels are fixed English text here, while the library takes them from
        // its localized string resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setPositiveButton("Rate", onClick)
                .setNeutralButton("Later", onClick)
                .setNegativeButton("Never", onClick);
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        } else {
            builder.setMessage("If you enjoy this app, please take a moment to rate it.");
        }
        builder.show();
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
