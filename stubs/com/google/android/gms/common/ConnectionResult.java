// Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult).
// Plain: nothing fails here, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
}
