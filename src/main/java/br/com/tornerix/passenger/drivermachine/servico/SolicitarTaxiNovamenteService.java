/*
 * Asks solicitacao/novaBaseadaExistente for a new request based on an existing one. It sends
 * user_id, the existing request id under the key "id", and cliente_id. enviar stores the
 * SolicitarTaxiNovamenteObj that prepareToSend reads. prepareToReceive replaces it with the parsed
 * reply, so the field holds the reply until the next enviar passes a new object.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiNovamenteService extends CoreCommJ {

    private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";
    private static final String USER_ID = "user_id";

    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    private SolicitarTaxiNovamenteObj objeto;

    public SolicitarTaxiNovamenteService(Context parent, ICallback callback) {
        super(parent, callback, URL_SOLICITAR_TAXI, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        // Nothing from the sent object is kept; the returned object is exactly what Gson built
        // from the response.
        objeto = gson.fromJson(response, SolicitarTaxiNovamenteObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, SOLICITACAO_ID, objeto.getId());
        addParam(map, CLIENTE_ID, objeto.getCliente_id());

        return map;
    }

    /**
     * Throws ClassCastException for any other DefaultObj subtype. The field must be set here
     * because prepareToSend dereferences it.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (SolicitarTaxiNovamenteObj) obj;

        return super.enviar();
    }
}
