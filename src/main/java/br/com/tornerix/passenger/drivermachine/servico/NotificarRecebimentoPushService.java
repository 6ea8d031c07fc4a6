/*
 * Reports that a push message was received by sending a request to
 * "marcaAplicativo/notificarRecebimentoPush", with no progress dialog and forced retry enabled.
 * The caller sets the push id on a RetornarPingObj. enviar then fills in the FCM token as the user
 * id, the saved client id, the app version, the device model, the OS version and the network
 * operator. prepareToSend turns those fields into request parameters. The reply is parsed with
 * Gson into a RetornarPingObj that replaces the stored request object.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarRecebimentoPushService  extends CoreCommJ {
    /**
     * Holds the request set in enviar, then the reply parsed by prepareToReceive.
     */
    private RetornarPingObj objeto;

    private static final String URL = "marcaAplicativo/notificarRecebimentoPush";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String VERSAO = "versao";
    private static final String MODELO = "modelo";
    private static final String VERSAO_SO = "versao_so";
    private static final String OPERADORA = "operadora";
    private static final String PUSH_ID = "push_id";

    public NotificarRecebimentoPushService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        objeto = new Gson().fromJson(jsonText, RetornarPingObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params,USER_ID, objeto.getUser_id());
        addParam(params,CLIENTE_ID, objeto.getCliente_id());
        // push_id is the only parameter enviar does not fill, so the caller must set it before
        // calling enviar. If it is left unset, addParam receives null for this key.
        addParam(params,PUSH_ID, objeto.getPushId());
        addParam(params,VERSAO, objeto.getVersao());
        addParam(params,VERSAO_SO, objeto.getVersao_so());
        addParam(params,MODELO, objeto.getModelo());
        addParam(params,OPERADORA,objeto.getOperadora());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        objeto = (RetornarPingObj) defaultObj;
        // Each of these setters overwrites what the caller put on the object, so push_id is the
        // only field sent that comes from the caller.
        objeto.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        objeto.setCliente_id(ClienteSetupObj.carregar(ctx).getClienteID());
        objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        objeto.setModelo(ManagerUtil.getDeviceName());
        objeto.setVersao_so(ManagerUtil.getSOVersion());

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the same fallback text the login service uses, sent when the telephony service
        // is missing.
        String operator = "Erro ao obter operadora";
        if(tm != null)
            operator = tm.getNetworkOperatorName();

        objeto.setOperadora(operator);

        return super.enviar();
    }

    /**
     * A Serializable payload that serves both as the request, filled in enviar, and as the Gson
     * target for the reply. Gson matches JSON keys to these field names.
     */
    public static class RetornarPingObj  extends DefaultObj {
        /**
         * Kept fixed so that serialized instances stay readable across builds of this class.
         */
        private static final long serialVersionUID = 6569270775961491395L;

        private String cliente_id;
        private String user_id;
        private String versao;
        private String versao_so;
        private String imei;
        private String modelo;
        private String operadora;
        /**
         * Named push_id to match the request key and the JSON name, while its accessors are
         * setPushId and getPushId.
         */
        private String push_id;


        public String getCliente_id() {
            return cliente_id;
        }

        public void setCliente_id(String cliente_id) {
            this.cliente_id = cliente_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getVersao() {
            return versao;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public String getVersao_so() {
            return versao_so;
        }

        public void setVersao_so(String versao_so) {
            this.versao_so = versao_so;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public void setPushId(String pushId) {
            this.push_id = pushId;
        }

        public String getPushId() {
            return push_id;
        }

        public String getOperadora() {
            return operadora;
        }

        public void setOperadora(String operadora) {
            this.operadora = operadora;
        }
    }
}
