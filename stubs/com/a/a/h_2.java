// Stand-in for the Glide request manager (com.a.a.h_2). Working: starts a request per URL, see b_2.
package com.a.a;

import android.content.Context;

public class h_2 {

    private final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    /** A request for the image at url. */
    public b_2 a(String url) {
        return new b_2(context, url);
    }
}
