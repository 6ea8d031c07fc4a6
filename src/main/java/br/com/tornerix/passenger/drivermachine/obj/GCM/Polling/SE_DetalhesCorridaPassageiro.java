/*
 * Polls the server for the passenger's current ride details and forwards each reply to the message
 * controller. A successful reply can also carry a refresh time in seconds. That value is kept in a
 * static field, and getTimeWaitingNextPolling reads it to tell the caller how long to wait before
 * running execute again.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public class SE_DetalhesCorridaPassageiro extends ServiceExecutor {

    /**
     * Static and shared by every instance, so an interval received by one executor applies to all
     * later ones; it stays null until a successful reply sets it.
     */
    public static Integer polling_interval;

    public static final int DEFAULT_POLLING_INTERVAL_SECONDS = 10;

    public SE_DetalhesCorridaPassageiro(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        // The request is built from the token, client ID and request ID that the ServiceExecutor
        // constructor loaded.
        DetalhesCorridaClienteObj obj =
                new DetalhesCorridaClienteObj(confObj.getToken(),
                        clienteSetupObj.getClienteID(), solObj.getSolicitacaoID());

        new DetalhesCorridaClienteService(context, new ICallback() {
            @Override
            public void callback(String message, Serializable serializableObject) {
                // Forwarded before any check, so a null or failed reply still reaches the
                // controller.
                MessageController.getInstance(context, AppTypeEnum.APP_PASSAGEIRO).notificationFromPollingArrived(serializableObject);

                if(serializableObject != null && serializableObject instanceof DetalhesCorridaClienteObj){
                    DetalhesCorridaClienteObj jsonObj = (DetalhesCorridaClienteObj) serializableObject;

                    if(jsonObj.isSuccess() && jsonObj.getResponse() != null) {
                        // Only a successful reply with a response body changes the interval; any
                        // other reply keeps the last value.
                        SE_DetalhesCorridaPassageiro.polling_interval = jsonObj.getResponse().getTempo_atualizacao();
                    }
                }
            }
        }).enviar(obj);
    }

    @Override
    public int getTimeWaitingNextPolling() {
        // Converts seconds to milliseconds: with no interval received, the default 10 gives 10000
        // ms, and a received interval of 5 gives 5000 ms.
        return 1000 * (SE_DetalhesCorridaPassageiro.polling_interval != null ?
                SE_DetalhesCorridaPassageiro.polling_interval : DEFAULT_POLLING_INTERVAL_SECONDS);
    }
}
