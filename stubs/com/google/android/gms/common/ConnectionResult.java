// Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult).
// Plain: an error code.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
