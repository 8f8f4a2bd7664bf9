// Stand-in for Play services' Status (com.google.android.gms.common.api.Status). Plain: a status code,
// 0 meaning success.
package com.google.android.gms.common.api;

public class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Whether the call succeeded. */
    public boolean isSuccess() { return statusCode == 0; }
}
