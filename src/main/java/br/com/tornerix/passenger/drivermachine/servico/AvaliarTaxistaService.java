/*
 * Sends the passenger's rating of a driver to "solicitacao/avaliacaoTaxista". enviar stores the
 * AvaliarTaxistaObj and calls the base sender. prepareToSend packs user_id and the Gson-encoded
 * solicitacao from that stored object, and prepareToReceive replaces the stored object with the
 * parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvaliarTaxistaService extends CoreCommJ {
    private static final String URL = "solicitacao/avaliacaoTaxista";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    private AvaliarTaxistaObj objeto;

    public AvaliarTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Both the progress and the error display flags are set to false for this request.
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, AvaliarTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        // The solicitacao payload travels as a single JSON string inside the solicitacao
        // parameter.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AvaliarTaxistaObj)objeto;
        return super.enviar();
    }
}
