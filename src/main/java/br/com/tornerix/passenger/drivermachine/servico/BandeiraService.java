/*
 * Fetches voucher card brands from "bandeira/bandeirasVoucher" and parses the reply as a
 * BandeiraObj. Nothing from the request object is sent. enviar only stores it, without a cast,
 * before calling the base sender, and prepareToSend builds no parameters.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class BandeiraService extends CoreCommJ{
    private final static String URL = "bandeira/bandeirasVoucher";

    /**
     * Declared as DefaultObj so it can hold both whatever enviar is given and the parsed
     * BandeiraObj.
     */
    private DefaultObj objeto;

    public BandeiraService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, BandeiraObj.class);
        return objeto;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto =  objeto;
        return super.enviar();
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // No parameter map is built, so callers of prepareToSend receive null.
        return null;
    }
}
