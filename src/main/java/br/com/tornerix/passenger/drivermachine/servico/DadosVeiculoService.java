/*
 * Looks up vehicle data at veiculo/pesquisa, sending user_id plus a plate and/or a driver id, and
 * parses the reply into a DadosVeiculoObj with Gson. enviar stores the request object,
 * prepareToSend builds the field map from it, and prepareToReceive overwrites the same field with
 * the parsed reply. The constructor switches off both progress and error display.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommJ {

    private static final String URL = "veiculo/pesquisa";
    private static final String USER_ID = "user_id";
    private static final String PLACA = "placa";
    private static final String TAXISTA_ID = "taxista_id";

    private DadosVeiculoObj objeto;


    public DadosVeiculoService(Context context,
                                    ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected String getProgressMessage() {
        // The text comes from the dadosVeiculo string resource, read through the base class's ctx.
        return ctx.getResources().getString(R.string.dadosVeiculo);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, DadosVeiculoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        // placa and taxista_id are optional: each is added only when Util.ehVazio reports it
        // non-empty, while user_id is always sent. For example, a search with only a plate sends
        // two fields.
        if (!Util.ehVazio(objeto.getPlaca())) {
            addParam(fields, PLACA, objeto.getPlaca());
        }
        if (!Util.ehVazio(objeto.getTaxista_id())) {
            addParam(fields, TAXISTA_ID, objeto.getTaxista_id());
        }


        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (DadosVeiculoObj) objeto;
        return super.enviar();
    }
}
