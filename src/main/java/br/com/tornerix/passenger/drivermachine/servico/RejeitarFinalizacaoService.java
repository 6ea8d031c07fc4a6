/*
 * Rejects the finalization of a request by posting user_id and the nested solicitacao, serialized
 * to one JSON string, to solicitacao/rejeitarFinalizacao. The reply is parsed into a new
 * RejeitarFinalizacaoObj that fully replaces the stored one. Nothing from the sent object is
 * carried into the result.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarFinalizacaoService extends CoreCommJ {

    private static final String URL = "solicitacao/rejeitarFinalizacao";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    private RejeitarFinalizacaoObj objeto;

    public RejeitarFinalizacaoService(Context parent, ICallback callback) {
        super(parent, callback, URL, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        objeto = gson.fromJson(response, RejeitarFinalizacaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        // The nested object is sent as one JSON text value under a single key rather than as
        // separate parameters. A null solicitacao becomes the text "null".
        addParam(map, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return map;
    }

    /**
     * The parameter shadows the field, so the assignment needs the this qualifier.
     */
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RejeitarFinalizacaoObj) objeto;

        return super.enviar();
    }
}
