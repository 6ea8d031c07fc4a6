/*
 * Posts the user_id, login and senha held by a LoginObj to passageiro/login and turns the JSON
 * reply back into a LoginObj. enviar stores the outgoing object and prepareToSend reads its
 * fields. prepareToReceive then replaces that object with the parsed reply, but it first saves the
 * senha and copies it back, so the returned object still holds the value that was sent.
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

public class RefreshClientService extends CoreCommJ {

    private static final String URL_LOGIN = "passageiro/login";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    private static final String USER_ID = "user_id";

    private LoginObj objeto;

    public RefreshClientService(Context parent, ICallback callback) {
        super(parent, callback, URL_LOGIN, false);

        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        // Read before objeto is overwritten below. Without it the parsed reply would keep only
        // whatever senha the response carries, which is null when the field is absent.
        String senha = objeto.getSenha();

        objeto = gson.fromJson(response, LoginObj.class);

        objeto.setSenha(senha);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, LOGIN, objeto.getLogin());
        addParam(map, SENHA, objeto.getSenha());

        return map;
    }

    /**
     * Throws ClassCastException unless obj is a LoginObj. Both hooks read the field this sets.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (LoginObj) obj;

        return super.enviar();
    }
}
