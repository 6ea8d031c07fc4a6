// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (Play services is not available here).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
