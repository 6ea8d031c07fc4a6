package br.com.tornerix.passenger.drivermachine.obj.telas;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import br.com.tornerix.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.tornerix.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.tornerix.passenger.drivermachine.util.Util;

import java.util.List;
import java.util.Locale;

/**
 * An address on screen (origin, destination or a stop), serialisable with Gson. The origin and
 * destination are process-wide singletons.
 */
public class EnderecoObj {
    /**
     * Shared by every caller, so a change made through one reference is seen everywhere.
     */
    private static EnderecoObj instanceOrigem;
    private static EnderecoObj instanceDestino;

    public static synchronized EnderecoObj getInstanceOrigem() {
        if (instanceOrigem == null)
            instanceOrigem = new EnderecoObj();
        return instanceOrigem;
    }

    public static synchronized EnderecoObj getInstanceDestino() {
        if (instanceDestino == null)
            instanceDestino = new EnderecoObj();
        return instanceDestino;
    }

    private String endereco;
    private String numero;
    private String bairro;
    private String cidade;
    private String uf;
    private Double lat;
    private Double lng;
    private int internal_id;

    /**
     * internal_id is kept. Only the address text and the coordinates are cleared.
     */
    public void apagar() {
        endereco = null;
        numero = null;
        bairro = null;
        cidade = null;
        uf = null;
        lat = null;
        lng = null;
    }

    /**
     * Fills this address from the current location, reverse-geocoded with the platform Geocoder.
     * Blocks on the lookup, so it must run off the main thread; the callback always runs, and
     * keeps the coordinates even when no address is found.
     */
    @SuppressWarnings("deprecation")
    public void carregarFromGPS(Context context, int maxResults, ICallbackAddress callback) {
        Location location = LocationGooglePlayRetriever.getInstance(context).getCurrentLocation();
        // Without a location, every field keeps its previous value.
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            try {
                // This blocking overload is deprecated on newer API levels, hence the suppressed
                // warning. Failures such as IOException without network are only logged.
                List<Address> enderecos = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, maxResults);
                // Fields are overwritten only on a hit, so a miss leaves the earlier address text
                // beside the new coordinates. Only the first of maxResults is used.
                if (enderecos != null && !enderecos.isEmpty()) {
                    Address address = enderecos.get(0);
                    endereco = address.getAddressLine(0);
                    numero = address.getSubThoroughfare();
                    bairro = address.getSubLocality();
                    // Brazilian addresses often carry the city only as the sub-admin area.
                    cidade = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    uf = address.getAdminArea();
                }
            } catch (Exception e) {
                Util.log("Geocoder falhou: " + e.getMessage());
            }
        }
        if (callback != null)
            callback.callback(this);
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public int getInternal_id() {
        return internal_id;
    }

}
