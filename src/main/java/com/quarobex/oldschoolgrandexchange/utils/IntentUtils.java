/*
 * Builds an intent to this app's store page, pinned to the Play Store app when that package is
 * installed and left for any browser to open otherwise.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class IntentUtils {

    public static Intent getStoreIntent(Context context) {
        Intent intent = IntentUtils.getWebStoreIntent(context);
        if (IntentUtils.isPlayStoreInstalled(context)) {
            // Setting the package keeps the web URL but routes it to the store app rather than to
            // a chooser or browser.
            intent.setPackage("com.android.vending");
        }

        return intent;
    }

    public static Intent getWebStoreIntent(Context context) {
        String packageName = context.getPackageName();

        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" +
                        packageName));
    }

    public static boolean isPlayStoreInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
