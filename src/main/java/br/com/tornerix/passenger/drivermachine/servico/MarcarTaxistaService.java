/*
 * Records a relationship between the client and a driver through "passageiro/marcarTaxista". It
 * sends the user, client and driver ids together with a tipo_relacionamento value, all taken from
 * the caller's object. The service runs without a progress dialog or an error display. enviar
 * stores the MarcarTaxistaObj for prepareToSend, and prepareToReceive swaps it for the reply
 * parsed by Gson.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.MarcarTaxistaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MarcarTaxistaService  extends CoreCommJ {
    private MarcarTaxistaObj objeto;

    private static final String URL = "passageiro/marcarTaxista";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String TAXISTA_ID = "taxista_id";
    /**
     * This value is sent under the key tipo_relacionamento, unchanged from the caller's object.
     */
    private static final String TIPO = "tipo_relacionamento";

    public MarcarTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Both are switched off, so this service shows nothing to the user while the request runs
        // or when it fails.
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, MarcarTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();
        addParam(map,USER_ID, objeto.getUser_id());
        addParam(map,CLIENTE_ID, objeto.getCliente_id());
        addParam(map,TAXISTA_ID, objeto.getTaxista_id());
        addParam(map,TIPO, objeto.getTipo_relacionamento());
        return map;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        objeto = (MarcarTaxistaObj) defaultObj;
        return super.enviar();
    }
}
