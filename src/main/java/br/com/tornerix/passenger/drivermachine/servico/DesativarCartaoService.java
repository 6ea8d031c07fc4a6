/*
 * Deactivates a card at cartao/desativar by sending user_id and cartao_cliente_id, then parses the
 * reply into a DesativarCartaoObj with Gson. prepareToSend reads the request object set by enviar.
 * prepareToReceive replaces that object with the reply and copies the card id onto it.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DesativarCartaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.BaseCallback;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DesativarCartaoService extends CoreCommJ {

    private static final String URL = "cartao/desativar";
    private static final String USER_ID = "user_id";
    private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";


    private DesativarCartaoObj objeto;

    public DesativarCartaoService(Context context,
                                  BaseCallback callback) {
        super(context, callback, URL, false);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Saved before the reassignment below, which drops the request object. Restoring it keeps
        // the card id on the returned reply, whatever the server's JSON holds for that field.
        String card = objeto.getCartao_cliente_id();
        objeto = gson.fromJson(response, DesativarCartaoObj.class);
        objeto.setCartao_cliente_id(card);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CARTAO_CLIENTE_ID, objeto.getCartao_cliente_id());

        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (DesativarCartaoObj) objeto;
        return super.enviar();
    }
}
