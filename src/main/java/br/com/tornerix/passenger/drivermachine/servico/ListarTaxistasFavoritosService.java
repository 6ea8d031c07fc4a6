/*
 * Requests the client's favourite drivers from "solicitacao/listaTaxistasFavoritos" while a
 * progress message is shown. enviar stores the given ListaTaxistasFavoritosObj so prepareToSend
 * can build the user_id and cliente_id parameters from it. prepareToReceive replaces that stored
 * object with the reply parsed by Gson, and that parsed object is what it returns.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarTaxistasFavoritosService extends CoreCommJ {
    private ListaTaxistasFavoritosObj objeto;

    private static final String URL = "solicitacao/listaTaxistasFavoritos";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    public ListarTaxistasFavoritosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // The text comes from a string resource, so it follows the device locale.
        return ctx.getResources().getString(R.string.carregandoTaxistasFavoritos);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, ListaTaxistasFavoritosObj.class);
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
        // The cast requires a ListaTaxistasFavoritosObj. The assignment must precede
        // super.enviar() because prepareToSend reads this field.
        objeto = (ListaTaxistasFavoritosObj) defaultObj;
        return super.enviar();
    }
}
