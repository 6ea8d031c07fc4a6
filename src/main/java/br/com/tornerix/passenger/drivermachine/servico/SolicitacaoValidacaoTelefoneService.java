/*
 * Runs SMS phone verification in two steps: requestVerification asks for a code for the number
 * given at construction, and verify submits the code entered. Each step builds a small request
 * from the phone number, the bandeira configuration id loaded from ClienteSetupObj and an appId
 * made from the app signatures. The request is serialized with Gson and POSTed through one shared
 * CoreCommRest to Util.getURLSMS plus a fixed path. Replies reach whatever ICallback3 is set on
 * that CoreCommRest, so setCallback3 belongs before either request.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.sms.SendRequestObj;
import br.com.tornerix.passenger.drivermachine.obj.sms.VerifyRequestObj;
import br.com.tornerix.passenger.drivermachine.servico.core.AppSigHelper;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommRest;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback3;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

public class SolicitacaoValidacaoTelefoneService {

    /**
     * Used only when the CoreCommRest is built. Each request also passes its own timeout.
     */
    public static final int DEFAULT_TIMEOUT_IN_SECONDS = 30;
    public static final String URL_SEND_REQUEST = "sms/verification/send";
    public static final String URL_VERIFY_REQUEST = "sms/verification/verify";

    private final Context ctx;

    private String phoneNumber;
    private String bandeira;
    private String appId;

    AppSigHelper appSigHelper;
    CoreCommRest smsService;

    public SolicitacaoValidacaoTelefoneService(Context ctx, String phoneNumber) {
        this.ctx = ctx;
        this.phoneNumber = phoneNumber;

        // bandeira and appId are resolved once here, so later requests reuse these values even if
        // the setup changes afterwards.
        bandeira = getBandeira();

        appId = getAppId();

        appSigHelper = new AppSigHelper(ctx);

        smsService = new CoreCommRest(this.ctx, null, null, DEFAULT_TIMEOUT_IN_SECONDS);
    }

    public ICallback3 getCallback3() {
        return smsService.getCallback3();
    }

    public void setCallback3(ICallback3 callback3) {
        this.smsService.setCallback3(callback3);
    }

    private String getBandeira() {
        ClienteSetupObj obj = ClienteSetupObj.carregar(ctx);

        return obj.getBandeiraConfiguracaoId();
    }

    /**
     * Appends every signature from AppSigHelper followed by two newlines. With signatures A and B
     * the result is "A\n\nB\n\n", and with no signatures it stays empty.
     */
    private String getAppId() {
        AppSigHelper appSigHelper = new AppSigHelper(ctx);

        String appId = "";

        for(String signature : appSigHelper.getAppSignatures()) {
            appId += signature + "\n\n";
        }

        return appId;
    }

    public String getJsonString(Object object) {
        Gson gson = new Gson();

        return gson.toJson(object);
    }

    public void requestVerification(int timeoutInSeconds) {
        SendRequestObj obj = new SendRequestObj(phoneNumber,appId,bandeira,"");

        smsService.doPost(
                Util.getURLSMS(ctx) + URL_SEND_REQUEST,
                getJsonString(obj),
                null,
                timeoutInSeconds);
    }

    public void verify(String code, int timeoutInSeconds) {
        // The argument order differs from the send request: here bandeira comes before appId.
        VerifyRequestObj obj = new VerifyRequestObj(phoneNumber,bandeira, appId, code);

        smsService.doPost(
                Util.getURLSMS(ctx) + URL_VERIFY_REQUEST,
                getJsonString(obj),
                null,
                timeoutInSeconds);
    }
}
