/*
 * Fetches the passenger's configuration from "configuracao/passageiro" for a user, a client and a
 * position. enviar stores the BandeiraConfiguracaoObj and calls the base sender. prepareToSend
 * reads user_id, cliente_id, lat and lng from it, and prepareToReceive replaces it with the parsed
 * reply as a BandeiraConfiguracaoObj.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracaoService extends CoreCommJ {

    private final static String URL = "configuracao/passageiro";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String VERSAO = "versao";

    private BandeiraConfiguracaoObj objeto;


    public ConfiguracaoService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        // Force-retry is set on the base class for this service, along with the progress flag.
        super.setForceRetry(true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, BandeiraConfiguracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, LAT, objeto.getLat());
        addParam(params, LNG, objeto.getLng());
        // The version is read from the installed app through ManagerUtil at send time, not from
        // the request object, so callers need not set it.
        addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (BandeiraConfiguracaoObj)objeto;

        return super.enviar();
    }
}
