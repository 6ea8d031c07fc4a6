/*
 * Looks up a driver's registration at "taxista/pesquisa" by driver id. enviar stores the
 * BuscarCadastroTaxistaObj and calls the base sender. prepareToSend reads user_id and id from that
 * stored object, and prepareToReceive replaces it with the parsed reply. getProgressMessage
 * supplies text from the app's string resources for the progress display.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarCadastroTaxistaService extends CoreCommJ {

    private static final String URL = "taxista/pesquisa";

    private static final String USER_ID = "user_id";
    /**
     * The driver id goes out under the key "id", not "taxista_id".
     */
    private static final String TAXISTA = "id";

    private BuscarCadastroTaxistaObj objeto;

    public BuscarCadastroTaxistaService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // ctx is the context held by the base class. The message comes from the carregandoDados
        // string resource, so it follows the device locale.
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, BuscarCadastroTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXISTA, objeto.getId());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (BuscarCadastroTaxistaObj)objeto;

        return super.enviar();
    }
}
