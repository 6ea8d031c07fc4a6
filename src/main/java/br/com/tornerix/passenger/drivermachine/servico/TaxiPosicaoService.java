/*
 * Looks up one taxi's position by posting user_id, taxista_id and a lat/lng pair to taxi/posicao,
 * then parses the reply into a TaxiPosicaoObj that replaces the stored one. The object passed to
 * enviar supplies every request field, so enviar has to run before the base class builds the
 * request. The constructor turns the progress display off.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommJ {

    private static final String URL = "taxi/posicao";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";

    private TaxiPosicaoObj objeto;

    public TaxiPosicaoService(Context parent, ICallback callback) {
        super(parent, callback, URL, false);

        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        objeto = gson.fromJson(response, TaxiPosicaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, TAXI_ID, objeto.getTaxista_id());
        // Coordinates go under the short keys lat and lng, the same keys TaxiProximoService uses.
        addParam(map, LATITUDE, objeto.getLatitude());
        addParam(map, LONGITUDE, objeto.getLongitude());

        return map;
    }

    /**
     * Throws ClassCastException unless obj is a TaxiPosicaoObj.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (TaxiPosicaoObj) obj;

        return super.enviar();
    }
}
