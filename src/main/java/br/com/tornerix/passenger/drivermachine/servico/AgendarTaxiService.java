/*
 * Posts a new ride request to "solicitacao20/nova" and parses the server's reply into an
 * AgendarTaxiObj. enviar keeps the request object in the objeto field and calls the base sender,
 * and prepareToSend builds its parameters from that field. prepareToReceive replaces the field
 * with the parsed response, so after a reply the field no longer holds the request.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.AgendarTaxiObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgendarTaxiService extends CoreCommJ {
    private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    private static final String VERSAO = "versao";

    private AgendarTaxiObj objeto;

    public AgendarTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, AgendarTaxiObj.class);
        return objeto;
    }

    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, VERSAO, objeto.getVersao());
        // The version comes from the request object here, and the nested solicitacao goes out as
        // one Gson-encoded JSON string.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return params;
    }


    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AgendarTaxiObj) objeto;

        return super.enviar();
    }
}
