/*
 * Builds an http share URI whose last path segment is the given id, so id 42 ends the path with
 * /share/42.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.annotation.SuppressLint;
import android.net.Uri;

public class ShareUtils {
    @SuppressLint("DefaultLocale")
    public static Uri buildShareUri(int id) {
        return new Uri.Builder().scheme("http").authority("studio.example")
                .path(String.format("/api/osge/v4/share/%d", id)).build();
    }
}
