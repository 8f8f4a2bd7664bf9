// Stand-in for Play services' app invites API (com.google.android.gms.appinvite.AppInviteApi). Plain:
// the invitation is the deep link the activity was opened with (its intent data); none means no
// invitation.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {

    /** Status code given when the activity was not opened with a deep link. */
    public static final int NO_INVITATION = 1;

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity,
            boolean autoLaunchDeepLink) {
        Intent intent = activity.getIntent();
        boolean found = intent != null && intent.getData() != null;
        Log.d("AppInvite", "invitation for " + activity + ": " + (found ? intent.getDataString() : "none"));
        return new PendingResult<AppInviteInvitationResult>(
                new AppInviteInvitationResult(new Status(found ? 0 : NO_INVITATION), found ? intent : null));
    }
}
