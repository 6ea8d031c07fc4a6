/*
 * Disputes a ride charge by posting the ride id, the client id and a reason to
 * "solicitacao/contestarCobranca". enviar stores the ContestarCobrancaObj and calls the base
 * sender. prepareToSend combines that object's fields with a token loaded from the saved FCM
 * configuration and with the app version. prepareToReceive replaces the stored object with the
 * parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ContestarCobrancaObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContestarCobrancaService extends CoreCommJ {
    private static final String URL = "solicitacao/contestarCobranca";

    private static final String USER_ID = "user_id";
    private static final String VERSAO = "versao";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO = "motivo";

    private ContestarCobrancaObj objeto;

    public ContestarCobrancaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, ContestarCobrancaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // The saved FCM configuration is read on each send, so a token saved after construction is
        // still used.
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this.ctx);
        Map<String, Object> params = new HashMap<>();

        // The user_id parameter is filled with the stored FCM token, not with a user id from the
        // request object.
        addParam(params, USER_ID, fcmConfigObj.getToken());
        addParam(params, VERSAO, ManagerUtil.getAppVersion(this.ctx));
        // getSolicitacao_id is sent under the key "id".
        addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, MOTIVO, objeto.getMotivo());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ContestarCobrancaObj) objeto;

        return super.enviar();
    }
}
