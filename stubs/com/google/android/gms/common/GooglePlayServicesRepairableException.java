// Stand-in for Google Play services' GooglePlayServicesRepairableException (Play services is not available here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
