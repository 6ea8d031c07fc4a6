/*
 * Fetches the client's active ride from "solicitacao20/ativa". Two static helpers use it to tell a
 * caller whether the ride saved on the device has changed on the server. As a plain service,
 * enviar stores a DetalhesCorridaClienteObj, prepareToSend sends its user and client ids and
 * remembers them, and prepareToReceive parses the reply and copies those ids back onto it.
 * checkStatusSolicitacao and checkStatusRegistroCorrida build that request from the saved FCM
 * token and client id. They then compare the reply with the saved SolicitacaoSetupObj and post
 * SAME_STATUS or DIFF_STATUS to the main thread.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.ErrConnStatusEnum;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterCorridaAtivaClienteService extends CoreCommJ {
    private DetalhesCorridaClienteObj objeto;

    private static final String URL_DETALHES = "solicitacao20/ativa";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    // Ids sent in the request, copied back onto the parsed response
    private String c_id;
    private String u_id;

    /**
     * While this is true, the next getProgressMessage call returns the poor-connection text
     * instead of the default and then resets the flag, so that text is used once.
     */
    private boolean retry = false;

    public ObterCorridaAtivaClienteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected String getProgressMessage() {
        if (retry) {
            retry = false;
            return ctx.getResources().getString(R.string.internetRuim);
        }
        return super.getProgressMessage();
    }

    @Override
    protected Serializable prepareToReceive(String jsonText) {
        Util.log("ObtendoCorrida --- PREPARETORECEIVE");
        objeto = new Gson().fromJson(jsonText, DetalhesCorridaClienteObj.class);
        // Whatever ids the reply held are overwritten with those that were sent, so the returned
        // object names the same user and client as the request.
        objeto.setCliente_id(c_id);
        objeto.setUser_id(u_id);
        Util.log("ObtendoCorrida --- RECEIVED");
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params,USER_ID, objeto.getUser_id());
        addParam(params,CLIENTE_ID, objeto.getCliente_id());
        // The ids are captured at send time because prepareToReceive replaces objeto with the
        // parsed reply and could then no longer read the request's ids.
        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        Util.log("ObtendoCorrida --- PREPARETOSEND");
        return params;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        objeto = (DetalhesCorridaClienteObj) defaultObj;
        return super.enviar();
    }

    /**
     * This variant compares the ride record (registro) rather than the status of the solicitation.
     */
    public static void checkStatusRegistroCorrida(final Context ctx, final ICallback callback) {
        checkStatus(ctx, true, callback);
    }

    public static void checkStatusSolicitacao(final Context ctx, final ICallback callback) {
        checkStatus(ctx, false, callback);
    }

    /**
     * When callback is null the method returns without sending a request. The saved solicitation
     * is loaded once, before the request, and the callback compares the reply against that
     * snapshot.
     */
    private static void checkStatus(final Context ctx, final boolean registroCorrida,
                                    final ICallback callback) {
        if (callback == null) return;
        final SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);

        // Results are posted to the main looper, so the caller's callback runs on the UI thread
        // whichever thread delivered the reply.
        final Handler handler = new Handler(Looper.getMainLooper());

        ICallback cb =
                new ICallback() {
                    @Override
                    public void callback(String responseCode, Serializable obj) {
                        try {
                            // Both the saved status and the saved registro are read in either
                            // mode. If any link in those chains is null, the exception lands in
                            // the empty catch and the outcome is DIFF_STATUS.
                            final String id = solObj.getSolicitacaoID();
                            final String statusTemp = solObj.
                                    getSolicitacao().getStatusSolicitacao().getStatus();
                            final String regTemp = solObj.getRegistroCorrida().getRegistro();

                            if (obj != null) {
                                DetalhesCorridaClienteObj newObj = (DetalhesCorridaClienteObj) obj;
                                // SAME_STATUS requires a successful reply for the same
                                // solicitation id with an unchanged value. For example, saved id
                                // "7" with status "A" and a reply for id "7" with status "A" gives
                                // SAME_STATUS. Status "B", another id, or a failed or null reply
                                // gives DIFF_STATUS.
                                if (newObj.isSuccess() && newObj.getResponse() != null &&
                                        id.equals(newObj.getResponse().getId())) {
                                    if (!registroCorrida) {
                                        if (newObj.getResponse().getStatusSolicitacao().getStatus()
                                                .equals(statusTemp)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Util.log("----- checkStatusSolicitação: NÃO HOUVE ALTERAÇÃO DE STATUS");
                                                    callback.callback(null,
                                                            ErrConnStatusEnum.SAME_STATUS);
                                                }
                                            });
                                            // Returning here skips the DIFF_STATUS post below, so
                                            // each reply produces a single callback.
                                            return;
                                        }
                                    } else {
                                        if (newObj.getResponse().getRegistroCorrida().getRegistro()
                                                .equals(regTemp)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Util.log("----- checkStatusRegistro: NÃO HOUVE ALTERAÇÃO DO REGISTRO DA CORRIDA");
                                                    callback.callback(null,
                                                            ErrConnStatusEnum.SAME_STATUS);
                                                }
                                            });
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Every path that did not return above reaches this post, including
                        // exceptions, so any outcome that is not clearly unchanged is reported as
                        // a change.
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!registroCorrida) {
                                            Util.log("----- checkStatusSolicitação: STATUS ALTERADO");
                                        } else {
                                            Util.log("----- checkStatusRegistro: STATUS ALTERADO");
                                        }
                                        callback.callback(null, ErrConnStatusEnum.DIFF_STATUS);
                                    }
                                }
                        );
                    }
                };

        ObterCorridaAtivaClienteService obterCorrida = new ObterCorridaAtivaClienteService(ctx, cb);

        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        ClienteSetupObj clienteObj = ClienteSetupObj.carregar(ctx);

        DetalhesCorridaClienteObj corridaObj = new DetalhesCorridaClienteObj();
        corridaObj.setUser_id(fcmConfigObj.getToken());
        corridaObj.setCliente_id(clienteObj.getClienteID());

        // The direct getProgressMessage call on the next line consumes this flag at once, so retry
        // is false again before enviar runs.
        obterCorrida.retry = true;
        obterCorrida.getProgressMessage();

        obterCorrida.enviar(corridaObj);
    }
}
