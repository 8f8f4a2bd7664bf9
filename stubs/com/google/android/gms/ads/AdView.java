// Stand-in for a banner ad view (com.google.android.gms.ads.AdView). Plain: loadAd logs the request
// and shows a small "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd keywords=" + request.keywords);
        showLabel(this);
    }

    /** Puts the small "Ad" label into an ad view, once. */
    static void showLabel(FrameLayout adView) {
        if (adView.getChildCount() == 0) {
            TextView label = new TextView(adView.getContext());
            label.setText("Ad");
            label.setTextSize(10);
            adView.addView(label);
        }
    }
}
