// Stand-in for Google Maps' OnMapReadyCallback (the Maps SDK is not available here): receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
