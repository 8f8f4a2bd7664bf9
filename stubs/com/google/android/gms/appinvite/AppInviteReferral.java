// Stand-in for Play services' AppInviteReferral (com.google.android.gms.appinvite.AppInviteReferral).
// Plain: the deep link is the intent's data.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {

    private AppInviteReferral() {
    }

    /** The intent's data as a string, or null. */
    public static String getDeepLink(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}
