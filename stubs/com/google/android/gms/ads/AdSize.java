// Stand-in for an ad size (com.google.android.gms.ads.AdSize). Plain: width and height in dp.
package com.google.android.gms.ads;

public class AdSize {

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
