/*
 * Fetches the client's saved addresses from "endereco/lista", with at most one request pending
 * across all instances. enviar sets a static isRunning flag, and both prepareToReceive and the
 * wrapping callback clear it. A call made while a request is pending therefore returns false
 * without sending anything. prepareToReceive also stores the reply's response in a static slot on
 * ListaEnderecosObj as well as returning the parsed object.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarEnderecosService extends CoreCommJ {
    private ListaEnderecosObj objeto;

    private static final String URL = "endereco/lista";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * The flag is static, so every instance shares it. Services created by two different screens
     * still block each other while one of them waits for a reply.
     */
    private static boolean isRunning = false;

    public ListarEnderecosService(Context ctx, final ICallback callback) {
        super(ctx, new ICallback() {
            @Override
            public void callback(String msg, Serializable obj) {
                // Every reply ends here, failed or unreadable ones too, so the next request is sent.
                isRunning = false;
                if (callback != null)
                    callback.callback(msg, obj);
            }
        }, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.enderecosCliente);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, ListaEnderecosObj.class);
        // The static copy is set before the method returns, so it holds the new list as soon as
        // the reply is parsed.
        ListaEnderecosObj.setStaticResponse(objeto.getResponse());
        isRunning = false;
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();
        addParam(map,USER_ID, objeto.getUser_id());
        addParam(map,CLIENTE_ID, objeto.getCliente_id());
        return map;
    }

    @Override
    public synchronized boolean enviar(DefaultObj defaultObj) {
        // Returning false here leaves objeto untouched, so the pending request's ids are not
        // replaced by the new call.
        if(isRunning) {
            return false;
        }
        else {
            isRunning = true;
            objeto = (ListaEnderecosObj) defaultObj;
            return super.enviar();
        }
    }
}
