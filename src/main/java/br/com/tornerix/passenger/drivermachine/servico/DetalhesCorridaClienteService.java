/*
 * Fetches the details of one ride request from solicitacao20, sending user_id, cliente_id and the
 * request id, and parses the reply into a DetalhesCorridaClienteObj with Gson. prepareToSend also
 * copies those three ids into private fields. prepareToReceive writes them back onto the parsed
 * object, which replaces the request object stored by enviar.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaClienteService extends CoreCommJ {

    private static final String URL_DETALHES = "solicitacao20";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    /**
     * Snapshot of the ids sent, taken in prepareToSend. They stay null if prepareToReceive runs
     * before any send.
     */
    private String u_id;
    private String c_id;
    private String s_id;

    private DetalhesCorridaClienteObj objeto;

    public DetalhesCorridaClienteService(Context context,
                                         ICallback callback) {
        super(context, callback, URL_DETALHES, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, DetalhesCorridaClienteObj.class);
        // Passes the parsed object's getResponse value to setStaticResponse.
        objeto.setStaticResponse(objeto.getResponse());
        // Restoring the sent ids means a request made with id 42 comes back with id 42, even if
        // the reply omits it.
        objeto.setCliente_id(c_id);
        objeto.setId(s_id);
        objeto.setUser_id(u_id);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());
        addParam(fields, SOLICITACAO_ID, objeto.getId());
        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();
        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (DetalhesCorridaClienteObj) objeto;
        return super.enviar();
    }

}
