// Stand-in for Google Play services' ConnectionResult (Play services is not available here): a result code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
