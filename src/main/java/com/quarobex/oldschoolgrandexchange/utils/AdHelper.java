/*
 * Builds the app's ad request with four fixed targeting keywords and loads it into a given banner
 * view.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdHelper {
    public static void loadAd(AdView adView) {
        // Goes through buildAdRequest, so direct loads and callers building their own request send
        // the same keywords.
        adView.loadAd(buildAdRequest());
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addKeyword("runescape")
                .addKeyword("osrs")
                .addKeyword("gaming")
                .addKeyword("mmorpg")
                .build();
    }
}
