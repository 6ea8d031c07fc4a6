/*
 * Cancels a ride from the driver's side through the same "solicitacao/cancelamento" path, naming
 * the caller by taxista_id instead of a client id. enviar stores the CancelarCorridaTaxiObj and
 * calls the base sender. prepareToSend reads user_id, taxista_id, the ride id and the reason id
 * from it, and prepareToReceive overwrites it with the parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaTaxiService extends CoreCommJ{
    private static final String URL = "solicitacao/cancelamento";

    private static final String USER_ID = "user_id";
    /**
     * The constant is named TAXI_ID, but the key sent is "taxista_id", filled from getTaxista_id.
     */
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    /**
     * This service sends no fee-viewed or message-confirmed flags.
     */
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";

    private CancelarCorridaTaxiObj objeto;

    public CancelarCorridaTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json){
        Gson gson = new Gson();
        objeto = gson.fromJson(json, CancelarCorridaTaxiObj.class);
        return objeto;
    }
    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (CancelarCorridaTaxiObj)objeto;

        return super.enviar();
    }
}
