// Stand-in for the Glide image loader's entry point. Working: see DrawableRequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /** The loader for a context (an Activity or any other Context). */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
