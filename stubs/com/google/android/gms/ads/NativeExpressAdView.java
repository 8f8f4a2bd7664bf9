// Stand-in for a native express ad view (com.google.android.gms.ads.NativeExpressAdView). Plain:
// loadAd logs the unit, size and request and shows a small "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("NativeExpressAdView", "loadAd unit=" + adUnitId + " size=" + adSize
                + " keywords=" + request.keywords);
        AdView.showLabel(this);
    }
}
