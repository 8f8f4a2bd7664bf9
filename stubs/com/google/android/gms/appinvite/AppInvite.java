// Stand-in for Play services' app invites entry point (com.google.android.gms.appinvite.AppInvite).
// Plain: see AppInviteApi.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

    public static final Api API = new Api("AppInvite.API");
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
