// Stand-in for Play services' invitation result
// (com.google.android.gms.appinvite.AppInviteInvitationResult). Plain: a status and the invitation intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class AppInviteInvitationResult {

    private final Status status;
    private final Intent invitationIntent;

    public AppInviteInvitationResult(Status status, Intent invitationIntent) {
        this.status = status;
        this.invitationIntent = invitationIntent;
    }

    public Status getStatus() { return status; }

    /** The intent carrying the deep link, or null when there is no invitation. */
    public Intent getInvitationIntent() { return invitationIntent; }
}
