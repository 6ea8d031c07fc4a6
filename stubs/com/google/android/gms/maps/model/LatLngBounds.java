// Stand-in for Google Maps' LatLngBounds (the Maps SDK is not available here): a south-west/north-east rectangle.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * No check that south lies below north; the Maps SDK throws then.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

}
