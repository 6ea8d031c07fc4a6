/*
 * Asks the "solicitacao/pendenteAutorizacao" path about a pending authorization for a client and
 * parses the reply as ride details. enviar stores the AutorizacaoPendenteObj request and then
 * calls the base sender. prepareToSend turns its user_id and cliente_id into parameters.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommJ {

    private static final String URL = "solicitacao/pendenteAutorizacao";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    private AutorizacaoPendenteObj objeto;
    /**
     * The response is kept in this separate field, so parsing a reply leaves the request in objeto
     * untouched and a later send reuses the same ids.
     */
    private DetalhesCorridaClienteObj obj;

    public AutorizacaoPendenteService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        obj = gson.fromJson(json, DetalhesCorridaClienteObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // A DefaultObj of any other type fails this cast with ClassCastException before anything
        // is sent.
        this.objeto = (AutorizacaoPendenteObj) objeto;

        return super.enviar();
    }
}
