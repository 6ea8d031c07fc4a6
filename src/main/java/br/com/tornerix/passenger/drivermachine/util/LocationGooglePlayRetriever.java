package br.com.tornerix.passenger.drivermachine.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import br.com.tornerix.passenger.drivermachine.gps.GPSDataObj;
import br.com.tornerix.passenger.drivermachine.gps.ICallbackLocalization;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Singleton that follows the device location through the platform LocationManager (GPS and network
 * providers) and reports each fix to one ICallbackLocalization.
 */
public class LocationGooglePlayRetriever {

    /**
     * Order matters in getCurrentLocation: on equal fix times the GPS entry, listed first, is
     * kept.
     */
    private static final String[] PROVEDORES = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
    /**
     * Minimum time between updates. The minimum distance passed below is 0, so updates come by
     * time only.
     */
    private static final long INTERVALO_MS = 5000;

    private static LocationGooglePlayRetriever instance;

    private final LocationManager locationManager;
    private Location currentLocation;
    private ICallbackLocalization callback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Kept after stopRetrieval as well, so getCurrentLocation keeps returning this fix.
            currentLocation = location;
            // Read once, so a stopRetrieval between the check and the call cannot turn it null.
            ICallbackLocalization cb = callback;
            if (cb != null)
                cb.measurementTaken(new GPSDataObj(location), true);
        }

        // Abstract before API 30, so they are implemented for older devices.
        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationGooglePlayRetriever(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Uses the application context, so the activity passed first is not retained.
     */
    public static synchronized LocationGooglePlayRetriever getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when no application context is available.
            instance = new LocationGooglePlayRetriever(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Requests updates from every enabled provider on the main looper; a later call replaces the
     * callback and the requests. Without location permission nothing is requested.
     */
    public void startRetrieval(Activity activity, ICallbackLocalization callback) {
        if (locationManager == null)
            return;
        this.callback = callback;
        // Removed first, so repeated calls never register the listener twice.
        locationManager.removeUpdates(listener);
        // A provider disabled now is skipped and not added when it is switched on later, since
        // onProviderEnabled does nothing; call again to pick it up.
        for (String provedor : PROVEDORES) {
            try {
                if (locationManager.isProviderEnabled(provedor))
                    locationManager.requestLocationUpdates(provedor, INTERVALO_MS, 0, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Util.log("Sem atualizacoes do provedor " + provedor + ": " + e.getMessage());
            }
        }
    }

    public void stopRetrieval() {
        // Cleared before removing updates, so a fix still in flight is not reported.
        callback = null;
        if (locationManager != null)
            locationManager.removeUpdates(listener);
    }

    /**
     * The last fix received, else the newest last-known location of the GPS and network providers,
     * else null.
     */
    public Location getCurrentLocation() {
        // Once any fix has arrived, the last-known fallback is never consulted again.
        if (currentLocation != null || locationManager == null)
            return currentLocation;
        Location melhor = null;
        for (String provedor : PROVEDORES) {
            try {
                Location location = locationManager.getLastKnownLocation(provedor);
                // Strictly newer only: on equal times the provider listed first wins.
                if (location != null && (melhor == null || location.getTime() > melhor.getTime()))
                    melhor = location;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        return melhor;
    }

    public GPSDataObj getGPSData() {
        Location location = getCurrentLocation();
        return location != null ? new GPSDataObj(location) : null;
    }

    /**
     * Whether location is switched on: the GPS provider only when apenasGPS, else GPS or network.
     */
    public boolean checkGPSActive(boolean apenasGPS, Activity activity) {
        if (locationManager == null)
            return false;
        // An enabled GPS is enough in both modes.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return true;
        // With apenasGPS the network provider is ignored, even when it is enabled.
        return !apenasGPS && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system location settings; the result comes back with requestCode.
     */
    public void showDialog(Activity activity, int requestCode) {
        try {
            // startActivityForResult calls back with requestCode when the settings screen closes,
            // whatever the user changed.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            Util.log("Configuracoes de localizacao indisponiveis: " + e.getMessage());
        }
    }

    /**
     * Reads a JSON object from a web address.
     */
    public static class ParserJson {

        /**
         * Blocking GET (call it off the main thread); null on any network or parse error.
         */
        public static JSONObject getJSONfromURL(String url) {
            HttpURLConnection conexao = null;
            try {
                conexao = (HttpURLConnection) new URL(url).openConnection();
                conexao.setRequestMethod("GET");
                // 15 s each for connecting and for reading; a stalled server ends in the catch
                // below and null.
                conexao.setConnectTimeout(15000);
                conexao.setReadTimeout(15000);

                // try-with-resources closes the stream; the connection is released in finally
                // either way.
                try (InputStream in = conexao.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int lidos;
                    while ((lidos = in.read(buffer)) != -1)
                        out.write(buffer, 0, lidos);
                    // Decoded as UTF-8 whatever charset the response declares. The body must be a
                    // JSON object: an array throws and yields null.
                    return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                Util.log("getJSONfromURL falhou: " + e.getMessage());
                return null;
            } finally {
                if (conexao != null)
                    conexao.disconnect();
            }
        }
    }
}
