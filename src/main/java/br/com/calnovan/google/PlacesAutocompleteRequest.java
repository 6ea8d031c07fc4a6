/*
 * Builds a Places Autocomplete URL from the typed text, fetches and parses the JSON reply on a
 * background thread, and hands the resulting suggestions to a callback on the main thread.
 * getAutocomplete only assembles the URL and schedules the work. buscar does the blocking fetch
 * and turns each prediction into a PlaceAutocomplete, stopping at maxResults. getInstance returns
 * one shared instance, which keeps no per-request state, so overlapping requests each carry their
 * own URL and list.
 */
package br.com.calnovan.google;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.tornerix.passenger.drivermachine.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that asks the Google Places Autocomplete web service for address suggestions.
 */
public class PlacesAutocompleteRequest {
    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static PlacesAutocompleteRequest instance;

    public interface ICallbackPlaces {
        void callback(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> listaEnderecos);
    }

    private PlacesAutocompleteRequest() {  }

    public static synchronized PlacesAutocompleteRequest getInstance(Context context) {
        if (instance == null)
            instance = new PlacesAutocompleteRequest();

        return instance;
    }

    /**
     * Runs the request on a new thread and calls back on the main thread (the adapter posts with
     * new Handler(), which needs a Looper) with at most maxResults places, or an empty list.
     */
    public void getAutocomplete(Context ctx, CharSequence entrada, final int maxResults, final ICallbackPlaces cb) {
        // Uri.encode percent-encodes the typed text so spaces or symbols in it cannot break the
        // query string; the base URL and the key both come from settings resources.
        final String url = Util.getSetting(ctx, R.string.url_google_api) + "maps/api/place/autocomplete/json?input="
                + Uri.encode(entrada.toString()) + "&key=" + Util.getSetting(ctx, R.string.google_api_key) + "&language=pt-BR";
        // Bound to the main Looper explicitly, so the callback lands on the UI thread whichever
        // thread called getAutocomplete.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> lista = buscar(url, maxResults);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.callback(lista);
                    }
                });
            }
        }).start();
    }

    private ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> buscar(String url, int maxResults) {
        ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> lista = new ArrayList<>();
        JSONObject json = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);

        // Any reply whose status is not OK, and a fetch that gives null, yields the empty list
        // instead of an error.
        if (json != null && "OK".equals(json.optString("status")))
            try {
                JSONArray predictions = json.getJSONArray("predictions");
                // Stops at whichever limit comes first: with 8 predictions and maxResults 5,
                // indexes 0 to 4 are kept; a maxResults of 0 or below keeps none.
                for (int i = 0; i < predictions.length() && i < maxResults; i++) {
                    JSONObject obj = predictions.getJSONObject(i);

                    JSONArray tipos = obj.optJSONArray("types");
                    // A prediction without types gets a zero-length array rather than null.
                    CharSequence[] types = new CharSequence[tipos == null ? 0 : tipos.length()];
                    for (int j = 0; j < types.length; j++)
                        types[j] = tipos.getString(j);

                    // optString gives "" for a missing text, so getMainText falls back to the description.
                    JSONObject formatacao = obj.optJSONObject("structured_formatting");
                    if (formatacao == null)
                        formatacao = new JSONObject();

                    lista.add(new PlaceAutocompleteAdapter.PlaceAutocomplete(obj.getString("place_id"), obj.getString("description"),
                            types, formatacao.optString("main_text"), formatacao.optString("secondary_text")));
                }
            } catch (JSONException e) {
                // A bad prediction, for example one lacking place_id, also discards the items
                // already parsed, so the callback gets either every prediction up to the cap or
                // none.
                lista.clear();
            }

        return lista;
    }
}
