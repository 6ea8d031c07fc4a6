// Stand-in for Google Maps' UiSettings (the Maps SDK is not available here): the map's control and gesture
// flags kept in memory, with the real defaults (gestures and my-location button on, zoom controls off).
package com.google.android.gms.maps;

/**
 * The flags are only stored and read back here; in the Maps SDK these setters change the controls
 * and gestures of the map that owns the settings.
 */
public final class UiSettings {
    private boolean zoomControlsEnabled = false;
    private boolean myLocationButtonEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
}
