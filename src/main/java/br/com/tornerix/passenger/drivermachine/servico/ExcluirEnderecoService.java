/*
 * Deletes a saved address at endereco/exclusao by sending user_id, cliente_id and the address id,
 * and parses the reply into an ExcluirEnderecoObj with Gson. When the reply reports success, the
 * id is also passed to EnderecoUtil.excluirListaEnderecos. enviar must store the request object
 * before prepareToSend reads it.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ExcluirEnderecoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.EnderecoUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirEnderecoService extends CoreCommJ {

    private static final String URL = "endereco/exclusao";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String ID = "id";

    private ExcluirEnderecoObj objeto;

    public ExcluirEnderecoService(Context context,
                                  ICallback callback) {
        super(context, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.exclusaoEnderecoCliente);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        String id;

        // Read from the request object before the parsed reply overwrites it, so the id does not
        // depend on the reply echoing it back.
        id = objeto.getId();
        objeto = gson.fromJson(response, ExcluirEnderecoObj.class);
        // The local removal runs only on a successful reply. A failed deletion leaves EnderecoUtil
        // uncalled, and the reply is still returned to the caller.
        if (objeto.isSuccess()) {
            EnderecoUtil.excluirListaEnderecos(ctx, id);
        }
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());
        addParam(fields, ID, objeto.getId());
        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ExcluirEnderecoObj) objeto;
        return super.enviar();
    }
}
