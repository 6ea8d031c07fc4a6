/*
 * Sends an accept-finalization request for a ride to the "solicitacao/aceitarFinalizacao" path and
 * parses the reply. enviar stores the typed request object and then hands off to the base sender.
 * prepareToSend reads that stored object to build the user_id and solicitacao parameters, so it
 * depends on enviar having run first. prepareToReceive overwrites the same field with the parsed
 * response.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarFinalizacaoService extends CoreCommJ{
    private static final String URL = "solicitacao/aceitarFinalizacao";


    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    private AceitarFinalizacaoObj objeto;

    public AceitarFinalizacaoService(Context ctx, ICallback callback){
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, AceitarFinalizacaoObj.class);
        return objeto;
    }
    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        // The solicitacao object is turned into a JSON string by Gson and sent as one parameter
        // value, not as separate fields.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AceitarFinalizacaoObj)objeto;
        return super.enviar();
    }
}
