// Stand-in for the Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds). Plain: logs the
// app id it is initialised with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId);
    }
}
