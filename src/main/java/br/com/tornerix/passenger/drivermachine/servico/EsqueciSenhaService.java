/*
 * Submits a forgotten-password request to passageiro/esqueci with user_id and login, and parses
 * the reply into an EsqueciSenhaObj with Gson. enviar stores the request object, prepareToSend
 * reads it, and prepareToReceive replaces it with the parsed reply, so nothing from the request
 * stays on the result.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommJ {

    private static final String URL_ESQUECI = "passageiro/esqueci";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";

    private EsqueciSenhaObj objeto;

    public EsqueciSenhaService(Context context,
                               ICallback callback) {
        super(context, callback, URL_ESQUECI, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException when the response is not valid JSON for EsqueciSenhaObj,
        // and no exception is caught here.
        objeto = gson.fromJson(response, EsqueciSenhaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, LOGIN, objeto.getLogin());

        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (EsqueciSenhaObj) objeto;
        return super.enviar();
    }
}
