/*
 * Submits a coupon code with the user_id to solicitacao20/resgatarCupom and returns the parsed
 * ResgatarCupomObj. The code that was sent is saved before parsing and written back into the
 * reply, so the result names the coupon that was tried. The constructor switches error display
 * off, and it passes true as the last base argument where most sibling services pass false.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResgatarCupomService extends CoreCommJ {

    private static final String URL = "solicitacao20/resgatarCupom";
    private static final String USER_ID = "user_id";
    private static final String CODIGO_CUPOM = "codigo_cupom";

    private ResgatarCupomObj objeto;

    public ResgatarCupomService(Context parent, ICallback callback) {
        super(parent, callback, URL, true);

        setShowProgress(true);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Captured before objeto is replaced. Without it the code would be lost whenever the
        // response does not echo it.
        String codigoCupom = objeto.getCodigoCupom();
        objeto = gson.fromJson(response, ResgatarCupomObj.class);

        objeto.setCodigoCupom(codigoCupom);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, CODIGO_CUPOM, objeto.getCodigoCupom());

        return map;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (ResgatarCupomObj) obj;

        return super.enviar();
    }
}
