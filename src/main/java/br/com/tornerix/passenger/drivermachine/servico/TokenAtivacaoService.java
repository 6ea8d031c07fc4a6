/*
 * Sends user_id and login from a LoginObj to passageiro/tokenAtivacao and parses the reply as a
 * new LoginObj. RefreshClientService uses the same object type; unlike it, this request sends no
 * senha and copies nothing from the sent object into the reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TokenAtivacaoService extends CoreCommJ {

    private static final String URL_LOGIN = "passageiro/tokenAtivacao";
    private static final String LOGIN = "login";
    private static final String USER_ID = "user_id";

    private LoginObj objeto;

    public TokenAtivacaoService(Context parent, ICallback callback) {
        super(parent, callback, URL_LOGIN, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        // The reply replaces the stored object outright, so any field missing from the response,
        // such as senha, is null in the returned object.
        objeto = gson.fromJson(response, LoginObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, LOGIN, objeto.getLogin());

        return map;
    }

    /**
     * The cast throws unless obj is a LoginObj.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (LoginObj) obj;

        return super.enviar();
    }
}
