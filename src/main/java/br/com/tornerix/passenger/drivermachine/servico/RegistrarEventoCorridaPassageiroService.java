/*
 * Records a passenger ride event by posting user_id, cliente_id, the request id and the registro
 * text to solicitacao/registroCorrida, then parses the reply into a
 * RegistrarEventoCorridaPassageiroObj. enviar must run first because both hooks dereference the
 * stored object. prepareToReceive swaps in the parsed reply but copies the sent registro into it,
 * so the result still carries the recorded text even when the response omits it.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.RegistrarEventoCorridaPassageiroObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaPassageiroService extends CoreCommJ {

    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String REGISTRO = "registro";

    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    private RegistrarEventoCorridaPassageiroObj objeto;
    /**
     * Holds the sent registro only across the swap in prepareToReceive. It keeps the last value
     * between calls, but no other code reads it.
     */
    private String registro_aux;

    public RegistrarEventoCorridaPassageiroService(Context parent, ICallback callback) {
        super(parent, callback, URL, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        registro_aux = objeto.getRegistro();

        objeto = gson.fromJson(response, RegistrarEventoCorridaPassageiroObj.class);

        objeto.setRegistro(registro_aux);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, CLIENTE_ID, objeto.getCliente_id());
        // The request id goes out under the plain key "id".
        addParam(map, SOLICITACAO_ID, objeto.getId());
        addParam(map, REGISTRO, objeto.getRegistro());

        return map;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (RegistrarEventoCorridaPassageiroObj) obj;

        return super.enviar();
    }
}
