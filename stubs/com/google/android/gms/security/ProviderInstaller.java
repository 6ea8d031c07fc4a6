// Stand-in for Google Play services' ProviderInstaller (Play services is not available here): does nothing,
// since the platform's own TLS security provider is current.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    /**
     * Never installs a provider nor throws, unlike Play services.
     */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
