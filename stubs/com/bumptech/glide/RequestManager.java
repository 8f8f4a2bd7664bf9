// Stand-in for the Glide request manager. Working: starts a request per URL, see DrawableRequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /** A request for the image at url. */
    public DrawableRequestBuilder load(String url) {
        return new DrawableRequestBuilder(context, url);
    }
}
