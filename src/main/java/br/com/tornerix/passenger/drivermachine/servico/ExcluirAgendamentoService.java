/*
 * Cancels a scheduled ride at solicitacao/cancelamentoProgramada by sending user_id, cliente_id
 * and the scheduling id, and parses the reply into an ExcluirAgendamentoObj with Gson. enviar
 * stores the request object for prepareToSend. prepareToReceive replaces it with the parsed reply,
 * and the request's id is not copied onto that reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ExcluirAgendamentoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirAgendamentoService extends CoreCommJ {

    private static final String URL = "solicitacao/cancelamentoProgramada";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String ID = "id";

    private ExcluirAgendamentoObj objeto;

    public ExcluirAgendamentoService(Context context,
                                     ICallback callback) {
        super(context, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // Progress is shown for this call, with text from the exclusaoAgendamento string resource
        // read through the base class's ctx.
        return ctx.getResources().getString(R.string.exclusaoAgendamento);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        String id;

        id = objeto.getId();
        objeto = gson.fromJson(response, ExcluirAgendamentoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        // All three keys are sent as read, with no emptiness check.
        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());
        addParam(fields, ID, objeto.getId());
        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ExcluirAgendamentoObj) objeto;
        return super.enviar();
    }
}
