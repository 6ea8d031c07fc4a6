/*
 * Sends the passenger login to "passageiro/login20" while a progress message is shown. The caller
 * fills a LoginObj with the user id, login, password and Facebook access token. enviar then
 * overwrites the object's device fields (model, app version, OS version and network operator) with
 * values read from the device. prepareToSend copies all of these fields into the request
 * parameters, and the reply is parsed with Gson into a LoginObj that replaces the stored one.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.servico.core.BaseCallback;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginPassageiroService extends CoreCommJ {

    /**
     * Holds the request object set in enviar, then the parsed login reply.
     */
    private LoginObj objeto;

    private static final String URL_LOGIN = "passageiro/login20";

    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    private static final String VERSAO = "versao";
    private static final String FBACCESSTOKEN = "fb_access_token";
    private static final String MODELO = "modelo";
    private static final String VERSAO_SO = "versao_so";
    private static final String OPERADORA = "operadora";

    public LoginPassageiroService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL_LOGIN, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, LoginObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params,USER_ID, objeto.getUser_id());
        addParam(params,LOGIN, objeto.getLogin());
        addParam(params,SENHA, objeto.getSenha());
        addParam(params,VERSAO, objeto.getVersao());
        addParam(params,FBACCESSTOKEN, objeto.getFbAccessToken());
        addParam(params,MODELO, objeto.getModelo());
        addParam(params,VERSAO,objeto.getVersao());
        addParam(params,VERSAO_SO,objeto.getVersao_so());
        addParam(params,OPERADORA,objeto.getOperadora());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        // Any model, version or operator the caller set on the object is replaced by the values
        // read here.
        objeto = (LoginObj) defaultObj;
        objeto.setModelo(ManagerUtil.getDeviceName());
        objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        objeto.setVersao_so(ManagerUtil.getSOVersion());

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // This text is sent when the telephony service is unavailable, so the operadora parameter
        // still has a value on devices without telephony.
        String operator = "Erro ao obter operadora";
        if(tm != null)
            operator = tm.getNetworkOperatorName();

        objeto.setOperadora(operator);
        return super.enviar();
    }
}
