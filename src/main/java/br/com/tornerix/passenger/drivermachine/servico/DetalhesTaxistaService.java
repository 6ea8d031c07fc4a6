/*
 * Fetches driver details for a ride request from solicitacao/detalhesTaxista, sending user_id,
 * cliente_id and the request id, and parses the reply into a DetalhesTaxistaObj with Gson.
 * prepareToReceive replaces the request object that enviar stored. For that reason prepareToSend
 * first copies the three ids into private fields, and prepareToReceive copies them onto the parsed
 * object.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommJ {

    private static final String URL_DETALHES = "solicitacao/detalhesTaxista";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    /**
     * Ids recorded by prepareToSend. They are null until it has run, and are then written into
     * whatever reply is parsed next.
     */
    private String u_id;
    private String c_id;
    private String s_id;

    private DetalhesTaxistaObj objeto;

    public DetalhesTaxistaService(Context context,
                                  ICallback callback) {
        super(context, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, DetalhesTaxistaObj.class);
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
        // Captured from the same object that filled the map, so the restored values match what was
        // added to the request.
        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();
        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (DetalhesTaxistaObj) objeto;
        return super.enviar();
    }

}
