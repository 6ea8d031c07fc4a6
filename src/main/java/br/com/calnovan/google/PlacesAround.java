/*
 * Fetches points of interest near a coordinate from the Places nearby search web service and
 * returns them as ListaEnderecosObj.EnderecoJson entries through an ICallback. getNearbyPlaces
 * builds the request URL from app settings, runs the download and parsing on a new thread and
 * posts the list back on the main looper. It also logs a Firebase Analytics event when the context
 * leads to a CustomApplication. The single shared instance keeps the last context passed to
 * getInstance, which getNearbyPlaces uses.
 */
package br.com.calnovan.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.tornerix.passenger.drivermachine.BaseFragmentActivity;
import br.com.tornerix.passenger.drivermachine.CustomApplication;
import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesAround {
    /**
     * Created on the first getInstance; each later call replaces context, so the most recent
     * caller's context is used.
     */
    private static PlacesAround instance;
    private Context context;

    private PlacesAround() {  }

    public static PlacesAround getInstance(Context context){
        if (instance==null)
            instance=new PlacesAround();

        instance.context=context;
        return instance;
    }

    /**
     * Placeholders in order: key, latitude, longitude, radius; the host prefix is swapped for the
     * url_google_api setting before formatting.
     */
    private static final String URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?key=%s&location=%s,%s&radius=%s&language=pt-BR";

    /**
     * Returns an empty list, never null, when no JSON comes back, the status is not OK or there
     * are no results; an exception partway keeps the entries already added.
     */
    private ArrayList<ListaEnderecosObj.EnderecoJson> searchNearbyPlaces(String url) {
        JSONObject json = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);

        ArrayList<ListaEnderecosObj.EnderecoJson> enderecos=new ArrayList<>();

        if (json != null)
            try {
                if (json.has("status") && "ok".equalsIgnoreCase(json.getString("status")) && json.has("results")) {
                    JSONArray list = json.getJSONArray("results");

                    for (int i = 0, l = list.length(); i < l; i++) {
                        JSONObject obj = (JSONObject) list.get(i);
                        // A result lacking any field read below is skipped rather than ending the
                        // loop.
                        if (obj == null || !obj.has("types") || !obj.has("vicinity") || !obj.has("name") || !obj.has("geometry"))
                            continue;

                        boolean podePegar = false;
                        JSONArray types = obj.getJSONArray("types");
                        // Only results tagged point_of_interest are kept; e.g. one typed only as
                        // route is dropped.
                        for (int j = 0, lType = types.length(); j < lType; j++) {
                            if ("point_of_interest".equalsIgnoreCase((String) types.get(j))) {
                                podePegar = true;
                                break;
                            }
                        }

                        if (!podePegar)
                            continue;

                        ListaEnderecosObj.EnderecoJson enderecoJson = new ListaEnderecosObj.EnderecoJson();
                        JSONObject location = obj.getJSONObject("geometry").getJSONObject("location");

                        Double lat = new Double(location.getString("lat"));
                        Double lng = new Double(location.getString("lng"));

                        enderecoJson.setLat(lat);
                        enderecoJson.setLng(lng);
                        // optString gives an empty string when place_id is absent, so such a
                        // result is still kept.
                        enderecoJson.setPlaceId(obj.optString("place_id"));

                        enderecoJson.setApelido(obj.getString("name"));
                        enderecoJson.setEndereco(obj.getString("vicinity"));
                        enderecos.add(enderecoJson);
                    }
                }
            } catch (Exception e) { }

        return enderecos;
    }

    public void getNearbyPlaces(LatLng origem, int raioMetros, ICallback callback) {
        // A null origin falls back to the latest GPS data from LocationGooglePlayRetriever.
        if (origem==null)
            origem=LocationGooglePlayRetriever.getInstance(context).getGPSData().getLatLng();

        ArrayList<ListaEnderecosObj.EnderecoJson> listaEnderecos=new ArrayList<>();
        // A radius below 1 metre answers at once, on the calling thread, with an empty list and no
        // request.
        if (raioMetros<1) {
            callback.callback(null, listaEnderecos);
        } else {
            // %s formats the doubles with String.valueOf, so coordinates use a dot as the decimal
            // separator whatever the device locale.
            String url = String.format(URL.replace("https://maps.googleapis.com/", Util.getSetting(context, R.string.url_google_api)),
                    Util.getSetting(context, R.string.google_api_key), origem.latitude, origem.longitude, raioMetros);
            new Thread(() -> {
                ArrayList<ListaEnderecosObj.EnderecoJson> lista = searchNearbyPlaces(url);
                // Posting to the main looper runs the callback on the UI thread; both paths pass
                // null as the first argument.
                new Handler(Looper.getMainLooper()).post(() -> callback.callback(null, lista));
            }).start();
        }

        // The analytics event is logged on both paths, including when no request was made.
        if (context!=null) {
            CustomApplication app = null;
            // Only a BaseFragmentActivity or a CustomApplication context yields an app; any other
            // context skips logging.
            if (BaseFragmentActivity.class.isAssignableFrom(context.getClass()))
                app = (CustomApplication) ((BaseFragmentActivity)context).getApplication();
            else if (CustomApplication.class.isAssignableFrom(context.getClass()))
                app = (CustomApplication) context;

            if (app!=null)
                Util.logFAEvent(app.getDefaultFirebaseAnalyticsInstance(), context.getString(R.string.fa_consumo_google), context.getString(R.string.fa_consumo_google_places), context.getString(R.string.fa_nearby), null);
        }
    }


}
