/*
 * Calls the idioma endpoint and parses the reply into an IdiomaObj with Gson. No request fields
 * are built: prepareToSend returns null, and enviar only stores the object it is given.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.IdiomaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommJ {

    private static final String URL_IDIOMA = "idioma";

    /**
     * Typed as DefaultObj, so enviar accepts any subclass without a cast and prepareToReceive can
     * store the IdiomaObj it parses.
     */
    private DefaultObj objeto;

    public IdiomaService(Context context,
                         ICallback callback) {
        super(context, callback, URL_IDIOMA, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, IdiomaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = objeto;
        return super.enviar();
    }
}
