/*
 * Handles Firebase Cloud Messaging callbacks for the passenger app. A new token is saved in
 * FcmConfigObj along with the app version code, then announced through MessageController wrapped
 * in an FcmToken. Incoming data messages are split by their push-type field. Pings become a
 * PushPayloadObj that goes straight to MessageController. Every other message is copied key by key
 * into an Intent and queued for GCMIntentService.
 */
package br.com.tornerix.passenger.drivermachine;

import android.content.Intent;

import br.com.tornerix.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * FCM entry point: stores a new push token and tells the receivers, acknowledges pings and hands
 * every other message to GCMIntentService.
 */
public class TxmFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Updates the stored config in place and saves it before notifying MessageController, so
        // anything reading FcmConfigObj afterwards sees the new token.
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
        fcmConfigObj.setToken(token);
        fcmConfigObj.setVersion(ManagerUtil.getAppVersionCode(this));
        fcmConfigObj.salvar(this);

        MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).instanceIdFromFCMArrived(new FcmToken(token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> dados = remoteMessage.getData();

        // Because the equals call starts from the constant, a message without the push-type key
        // cannot throw here and simply falls through to the else branch.
        if (GCMConstants.PUSH_TYPE_FCM_PING.equals(dados.get(GCMConstants.GCM_FIELD_TIPO_PUSH))) {
            MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).notificationFcmPing(criarPush(dados));
        } else {
            Intent intent = new Intent();
            // Every data pair becomes a String extra under its own key, with nothing filtered or
            // renamed.
            for (Map.Entry<String, String> dado : dados.entrySet())
                intent.putExtra(dado.getKey(), dado.getValue());
            // Ordinary pushes are processed by GCMIntentService rather than inside this callback.
            GCMIntentService.enqueueWork(this, intent);
        }
    }

    /**
     * Reads the same keys as GCMIntentService.
     */
    private PushPayloadObj criarPush(Map<String, String> dados) {
        // Any key missing from the message leaves the matching field null, since Map.get returns
        // null for it.
        PushPayloadObj push = new PushPayloadObj();
        push.setDateTime(dados.get(GCMConstants.GCM_FIELD_DATETIME));
        push.setId(dados.get(GCMConstants.GCM_FIELD_ID));
        push.setLatitude(dados.get(GCMConstants.GCM_FIELD_LATITUDE));
        push.setLongitude(dados.get(GCMConstants.GCM_FIELD_LONGITUDE));
        push.setRegistroCorrida(dados.get(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
        push.setSolicitacaoId(dados.get(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
        push.setStatus(dados.get(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
        push.setTicketStatus(dados.get(GCMConstants.GCM_FIELD_TICKET_STATUS));
        push.setTipoEvento(dados.get(GCMConstants.GCM_FIELD_TIPO_EVENTO));
        push.setTipoFinalizacao(dados.get(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
        push.setDistanceKm(dados.get(GCMConstants.GCM_FIELD_DISTANCE_KM));
        push.setPushExpirationDate(dados.get(GCMConstants.GCM_FIELD_EXPIRATION_DATE));
        push.setMessage(dados.get(GCMConstants.GCM_FIELD_MESSAGE));
        push.setTipoPush(dados.get(GCMConstants.GCM_FIELD_TIPO_PUSH));
        push.setCid(dados.get(GCMConstants.GCM_FIELD_CONVERSA_ID));
        push.setUltimoSequencial(dados.get(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
        push.setMensagemNaoLidas(dados.get(GCMConstants.GCM_FIELD_NAO_LIDAS));
        return push;
    }

    /**
     * Push token handed to the IInstanceIdReceivers of MessageController.
     */
    public static class FcmToken {
        /**
         * Set once in the constructor and never changed.
         */
        private final String token;

        public FcmToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
