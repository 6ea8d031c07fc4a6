/*
 * Loads the cancellation reasons for a client's request from "motivoCancelamento/cliente20" while
 * a progress message is shown. enviar stores the MotivoCancelamentoObj, and prepareToSend sends
 * its solicitacao_id and cliente_id. user_id and versao do not come from that object. They are
 * read at send time from the saved FCM config token and the installed app version. The reply is
 * parsed by Gson into a new MotivoCancelamentoObj.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MotivoCancelamentoClienteService extends CoreCommJ {

    private MotivoCancelamentoObj objeto;

    private static final String URL_MOT_CANC_CLIENTE = "motivoCancelamento/cliente20";
    private static final String USER_ID = "user_id";
    private static final String VERSAO = "versao";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    public MotivoCancelamentoClienteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MOT_CANC_CLIENTE, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, MotivoCancelamentoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // The config is loaded on every send, so the token sent is whatever is saved at that
        // moment, not a value captured when the object was built.
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        HashMap<String, Object> map = new HashMap<>();
        addParam(map,USER_ID, fcmConfigObj.getToken());
        addParam(map, VERSAO, ManagerUtil.getAppVersion(ctx));
        addParam(map,SOLICITACAO_ID, objeto.getSolicitacao_id());
        addParam(map,CLIENTE_ID, objeto.getCliente_id());
        return map;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        objeto = (MotivoCancelamentoObj) defaultObj;
        return super.enviar();
    }
}
