package br.com.tornerix.passenger.drivermachine.gps;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the fixes of LocationGooglePlayRetriever.
 */
public interface ICallbackLocalization {
    /**
     * Receives the Play services ConnectionResult describing the failure.
     */
    void measurementError(ConnectionResult result);

    /**
     * newLocation is true for a fix just delivered by a provider.
     */
    void measurementTaken(GPSDataObj obj, boolean newLocation);
}
