package br.com.tornerix.passenger.drivermachine.gps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * One location fix, with its position as a map LatLng.
 */
public class GPSDataObj {
    private final Location location;

    public GPSDataObj(Location location) {
        this.location = location;
    }

    public LatLng getLatLng() {
        // A new LatLng on each call; a null location fails here, not in the constructor.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
