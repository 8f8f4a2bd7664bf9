/*
 * Opens the user's mail app with a feedback message to a fixed contact, pre-filled with device
 * details, the calling screen's name and, when it can be read, the app version.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.quarobex.oldschoolgrandexchange.R;

public class FeedbackMailer {
    public static void sendFeedbackEmail(Context context, String activity) {
        // Stays null if looking up the app's own package fails, and the version lines are then
        // left out instead of aborting.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Three leading blank lines leave room for the user's text above the device details.
        String message = "\n\n\n" +
                "OS: " + Build.VERSION.RELEASE + "\n" +
                "SDK: " + Build.VERSION.SDK_INT + "\n" +
                "Manufacturer: " + Build.MANUFACTURER + "\n" +
                "Device: " + Build.DEVICE + "\n" +
                "Model: " + Build.MODEL + "\n" +
                "Activity: " + activity + "\n";

        if (pi != null) {
            message += "Version Code: " + pi.versionCode + "\n" +
                    "Version Name: " + pi.versionName;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:contact@studio.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "OSGE in-app contact");
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // resolveActivity is checked first because startActivity would throw when no app handles
        // the intent, and a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.no_email, Toast.LENGTH_SHORT).show();
        }
    }
}
