/*
 * Creates a new ride request by posting user_id, versao and the nested solicitacao, serialized to
 * a single JSON string, to solicitacao20/nova. The reply is parsed into a SolicitarTaxiObj that
 * replaces the stored one. enviar must supply the object first, because prepareToSend dereferences
 * it and would throw a NullPointerException if nothing had been stored.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiService extends CoreCommJ {

    private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";
    private static final String USER_ID = "user_id";
    private static final String VERSAO = "versao";
    private static final String SOLICITACAO = "solicitacao";

    private SolicitarTaxiObj objeto;

    public SolicitarTaxiService(Context parent, ICallback callback) {
        super(parent, callback, URL_SOLICITAR_TAXI, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        objeto = gson.fromJson(response, SolicitarTaxiObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, VERSAO, objeto.getVersao());
        // The nested request travels as one JSON text value. If getSolicitacao() returns null,
        // Gson writes the text "null" instead of leaving the key out.
        addParam(map, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return map;
    }

    /**
     * The cast fails with ClassCastException unless obj is a SolicitarTaxiObj.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (SolicitarTaxiObj) obj;

        return super.enviar();
    }
}
