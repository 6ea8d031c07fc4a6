/*
 * Cancels a ride from the passenger's side by posting to "solicitacao/cancelamento". enviar stores
 * the CancelarCorridaPassageiroObj and calls the base sender. prepareToSend copies user_id,
 * cliente_id, the ride id, the cancellation reason id and two confirmation flags from it.
 * prepareToReceive replaces the stored object with the parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaPassageiroService extends CoreCommJ {
    private static final String URL = "solicitacao/cancelamento";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * The ride's id is sent under the bare key "id".
     */
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    /**
     * The values for these two keys come straight from getVisualizouTaxaCancelamento and
     * getConfirmouMensagemCancelamento on the request object, and no default is filled in here.
     */
    private static final String VISUALIZOU_TAXA_CANCELAMENTO = "visualizou_taxa_cancelamento";
    private static final String CONFIRMOU_MENSAGEM_CANCELAMENTO = "confirmou_mensagem_cancelamento";

    private CancelarCorridaPassageiroObj objeto;

    public CancelarCorridaPassageiroService(Context context, ICallback callback) {
        super(context, callback, URL, false);
        setShowProgress(true);
    }
    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, CancelarCorridaPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        addParam(params, VISUALIZOU_TAXA_CANCELAMENTO, objeto.getVisualizouTaxaCancelamento());
        addParam(params, CONFIRMOU_MENSAGEM_CANCELAMENTO, objeto.getConfirmouMensagemCancelamento());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Any other DefaultObj type fails this cast with ClassCastException before sending.
        this.objeto = (CancelarCorridaPassageiroObj)objeto;

        return super.enviar();
    }
}
