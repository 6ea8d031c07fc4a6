/*
 * Requests the client's finished-ride history from solicitacao/historico, sending user_id and
 * cliente_id, and parses the reply into a HistoricoCorridasFinalizadasObj with Gson. enviar stores
 * the caller's object, and prepareToSend builds the two fields from it. prepareToReceive then
 * replaces that object with the parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommJ {


    private static final String URL = "solicitacao/historico";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    private HistoricoCorridasFinalizadasObj objeto;


    public HistoricoCorridasFinalizadasService(Context context,
                                               ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {

        Gson gson = new Gson();
        // The reply fully replaces the request object, so neither id from the request is kept on
        // what is returned. Gson throws JsonSyntaxException on malformed JSON.
        objeto = gson.fromJson(response, HistoricoCorridasFinalizadasObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());

        return fields;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (HistoricoCorridasFinalizadasObj) obj;
        return super.enviar();
    }
}
