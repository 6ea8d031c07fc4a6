/*
 * Requests the client's ratings list from "solicitacao/listaAvaliacoes" while a progress message
 * is shown. enviar stores the given ListaAvaliacoesObj so prepareToSend can build the user_id and
 * cliente_id parameters from it. prepareToReceive then parses the JSON reply with Gson into a new
 * ListaAvaliacoesObj, replaces the stored request object with it and returns it.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaAvaliacoesObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarAvaliacoesService extends CoreCommJ {
    /**
     * Holds the request object from enviar until prepareToSend reads it, then the parsed reply
     * after prepareToReceive.
     */
    private ListaAvaliacoesObj objeto;

    private static final String URL = "solicitacao/listaAvaliacoes";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    public ListarAvaliacoesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoAvaliacoes);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, ListaAvaliacoesObj.class);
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
    public boolean enviar(DefaultObj defaultObj) {
        // This assignment must come before super.enviar(), because prepareToSend reads the ids
        // from this field. Passing a DefaultObj of any other type fails here with a
        // ClassCastException.
        objeto = (ListaAvaliacoesObj) defaultObj;
        return super.enviar();
    }
}
