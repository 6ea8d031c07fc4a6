/*
 * Routes ride-request updates, arriving as push payloads or as polling results, to the registered
 * IMessageReceiver listeners and, when needed, to Android notifications. One shared instance holds
 * the persisted setup objects, the listener list and the binding to SolicitacaoPollingService.
 * Each update is first merged into the persisted request by atualizarPersistenciaSolicitacao, then
 * handed to every listener, then passed to showNotification, which uses getMudancaStatusText so
 * that each status or ride-register change is announced once. Polling results are accepted only
 * between the service connection in mConnection and stopDetalhePolling. FCM tokens go only to
 * listeners that implement IInstanceIdReceiver.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.TxmFirebaseMessagingService;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.TaxiSetupObj;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.tornerix.passenger.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageController {

    public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";

    /**
     * Fixed id for the ride-status notification, so each new status replaces the previous one and
     * FINALIZADO can hide it.
     */
    private int STATUS_CORRIDA_NOTIFICATION_ID = 115;

    private static MessageController instance;

    /**
     * Last status and ride register already announced. They are static, so every caller shares
     * them, and getMudancaStatusText compares against them to report each change once.
     */
    private static String ultimoStatus;
    private static String ultimoRegistro;

    /**
     * Listeners that receive every update. Add and remove swap in a new list, so a loop already
     * running in notificarCliente or callClient keeps iterating its old reference.
     */
    private ArrayList<IMessageReceiver> clientReceiver;

    private TaxiSetupObj taxistaObj;
    private ClienteSetupObj clienteObj;
    private SolicitacaoSetupObj solObj;
    private Context context;
    private FcmConfigObj confObj;

    private PollingService pollingService;
    /**
     * Set only in onServiceConnected and cleared in stopDetalhePolling; it gates
     * notificationFromPollingArrived.
     */
    private boolean serviceStarted = false;
    private Intent intentPollingService;
    /**
     * True while bound, so doUnbindDetalheService unbinds at most once per binding.
     */
    private boolean pollingBound = false;
    private AppTypeEnum appType;

    private MessageController() {

    }

    /**
     * Only the first call of either overload builds the instance and loads the setup objects.
     * Later calls return that instance unchanged and ignore their own context and appType.
     */
    public synchronized static MessageController getInstance(Context context, AppTypeEnum appType) {
        if (instance == null) {
            instance = new MessageController();
            instance.appType = appType;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }

    /**
     * Same as the other overload, except that a first call here fixes the app type to
     * APP_PASSAGEIRO.
     */
    public synchronized static MessageController getInstance(Context context) {
        if (instance == null) {
            instance = new MessageController();
            instance.appType = AppTypeEnum.APP_PASSAGEIRO;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }

    public void addClientReceiver(IMessageReceiver clientReceiver) {
        if (this.clientReceiver == null) {
            this.clientReceiver = new ArrayList<IMessageReceiver>();
        }
        // A receiver already in the list is not added again, so it gets each update once.
        if (!this.clientReceiver.contains(clientReceiver)) {
            // Nova lista para nao alterar uma iteracao em andamento, como em removeClientReceiver
            this.clientReceiver = new ArrayList<IMessageReceiver>(this.clientReceiver);
            this.clientReceiver.add(clientReceiver);
        }
    }

    /**
     * Nothing happens when no list exists yet or when the receiver is not in it.
     */
    public void removeClientReceiver(IMessageReceiver clientReceiver) {
        if (this.clientReceiver == null) {
            return;
        }
        // Nova lista para nao alterar uma iteracao em andamento
        this.clientReceiver = new ArrayList<IMessageReceiver>(this.clientReceiver);
        this.clientReceiver.remove(clientReceiver);
    }

    /**
     * For a new-message push, the unread count is stored only when the stored request is accepted
     * and its id equals the payload's solicitacaoId. Every payload, of any type, then goes through
     * notificarCliente.
     */
    public void notificationFromGCMArrived(Context c, PushPayloadObj pushPayload) {
        //Envio De Mensagem
        if(pushPayload.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA)) {
            //Atualiza as mensagens nao lidas
            if(StatusSolicitacaoEnum.isSolicitacaoAceita(c) && solObj.getSolicitacao().getId().equals(pushPayload.getSolicitacaoId()))
                solObj.setNaoLidas(pushPayload.getMensagemNaoLidas());

        }
        notificarCliente(pushPayload);
    }

    /**
     * Retorna o texto da mudanca de status ou de registro da corrida, ou null se nada mudou
     */
    private String getMudancaStatusText(Object dados) {
        // The status is read from the persisted request, so notificarCliente must update that
        // request first. Any failure in the lookup resets both markers and yields null.
        try {
            String newStatus = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            // Only these five statuses are announced. Any other status clears ultimoStatus, so a
            // later return to one of these five is reported again.
            if (StatusSolicitacaoEnum.ACEITO.getData().equals(newStatus) ||
                    StatusSolicitacaoEnum.CANCELADO.getData().equals(newStatus) ||
                    StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(newStatus) ||
                    StatusSolicitacaoEnum.FINALIZADO.getData().equals(newStatus) ||
                    StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(newStatus)) {
                // A new status takes precedence over a register change. For example, with
                // ultimoStatus ACEITO and the request now EM_ANDAMENTO, the client message is
                // returned and the current register is recorded, so that register is not announced
                // separately.
                if (!newStatus.equals(ultimoStatus)) {
                    ultimoStatus = newStatus;
                    String status = solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
                    ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                    return status;
                } else if (solObj.getRegistroCorrida() != null && solObj.getRegistroCorrida().getRegistro() != null) {
                    if (!solObj.getRegistroCorrida().getRegistro().equals(ultimoRegistro)) {
                        ultimoStatus = newStatus;
                        ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                        String registro = solObj.getRegistroCorrida().getNome();
                        // In the passenger app, the register for the passenger marking that they
                        // boarded is recorded but not announced.
                        if (appType == AppTypeEnum.APP_PASSAGEIRO && solObj.getRegistroCorrida().getRegistro().equals(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData()))
                            registro = null;
                        return registro;
                    }
                } else {
                    // There is no register now, so the next one that appears is treated as new.
                    ultimoRegistro = null;
                }
            } else {
                ultimoStatus = null;
            }
        } catch (Exception e) {
            ultimoRegistro = null;
            ultimoStatus = null;
        }
        return null;
    }

    /**
     * Mostra a notificacao
     */
    private void showNotification(Object dados) {

        //caso seja push de mensagem
        if(dados instanceof PushPayloadObj && ((PushPayloadObj) dados).getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA)) {
            //verifica se o cliente esta logado
            if(clienteObj != null && clienteObj.getLogado())
                Util.showNotification(context,context.getString(R.string.conversaNovaMensagem),Util.NOVA_MENSAGEM_NOTIFICATION_ID, MensagensActivity.class);
            // Message pushes never reach the status-change logic below.
            return;
        }

        // This call consumes the change: calling again with no new status or register returns
        // null.
        String message = getMudancaStatusText(dados);
        if (Util.ehVazio(message))
            return;

        //Para o status finalizado, remove a notificacao
        if(StatusSolicitacaoEnum.FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())) {
            // The ride has finished, so the status notification is removed instead of shown.
            Util.hideNotification(context,STATUS_CORRIDA_NOTIFICATION_ID);
            return;
        }

        //Se tem alguem escutando
        if (clientReceiver != null && clientReceiver.size() != 0) {
            // With a listener present, only sound and vibration are played; the system
            // notification below is not posted.
            ManagerUtil.playHorn(context);
            ManagerUtil.vibrate(context, 170, 2, 600);
            return;
        }

        //Ninguem escutando: mostra a notificacao do sistema
        Intent intent = new Intent(context, MainPassageiroActivity.class);
        // These extras tell the opened screen which app type and which text to show.
        intent.putExtra(CHAMAR_LOGIN, true);
        intent.putExtra("appType", appType.getData());
        intent.putExtra("texto", message);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the extras are always the
        // current ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The icon follows the configured vehicle type, with the taxi icon as the default.
        int iconId = R.drawable.ic_taxi_white_24;
        if(Util.isTaxiExecutivo(context))
            iconId = R.drawable.ic_carro_white_24;
        else if(Util.isMotoTaxi(context))
            iconId = R.drawable.ic_moto_machine_white_24;

        // Posted on the channel with this id and played with the horn sound from raw resources.
        // Auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"TXM_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.buzina))
                .setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificationPS = builder.build();
        // Builds the notification and issues it.
        mNotifyMgr.notify(STATUS_CORRIDA_NOTIFICATION_ID, notificationPS);
    }

    /**
     * Atualiza a persistencia da solicitacao
     */
    private void atualizarPersistenciaSolicitacao(Object dados) {
        solObj.updateFromDetalhesCorrida(context, dados);
    }

    private void notificarCliente(Object dados) {
        // Persisting before notifying lets listeners and getMudancaStatusText read the updated
        // request.
        atualizarPersistenciaSolicitacao(dados);

        boolean showNotification = true;
        if (clientReceiver != null && clientReceiver.size() > 0) {
            for (IMessageReceiver receiver : clientReceiver) {
                try {
                    // When a payload object reaches an open MensagensActivity, showNotification is
                    // skipped, so the status markers are not advanced for that update.
                    if(dados instanceof PushPayloadObj && receiver instanceof MensagensActivity){
                        showNotification = false;
                    }
                    // Exceptions from one receiver are swallowed so the remaining receivers still
                    // get the update.
                    receiver.notificationCallback(dados);
                } catch (Exception e) {
                }
            }
        }
        if (showNotification)
            showNotification(dados);
    }

    /**
     * Results that arrive before the service connects, or after stopDetalhePolling, are dropped.
     */
    public void notificationFromPollingArrived(Object dados) {
        if (serviceStarted)
            notificarCliente(dados);
    }

    private void doBindDetalheService() {
        context.bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindDetalheService() {
        // unbindService can throw if the binding is already gone. The error is ignored and the
        // flag is cleared either way.
        if (pollingBound) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
            }
            pollingBound = false;
        }
    }

    /**
     * Starts the service and then binds to it. serviceStarted becomes true only when mConnection
     * receives the binder, so polling results are accepted from then on.
     */
    public void startDetalhePolling(Context context) {
        this.context = context;
        if (serviceStarted)
            return;
        intentPollingService = new Intent(context, SolicitacaoPollingService.class);
        context.startService(intentPollingService);
        doBindDetalheService();
    }

    public void unBindPolling(Context context) {
        this.context = context;
        doUnbindDetalheService();
    }

    public void stopDetalhePolling(Context context) {
        if (!serviceStarted)
            return;
        // The flag is cleared first so results still arriving from the thread are dropped.
        serviceStarted = false;
        this.context = context;
        doUnbindDetalheService();
        // Ends the polling thread before the Android service itself is stopped.
        pollingService.stopService();
        try {
            context.stopService(intentPollingService);
        } catch (Exception e) {
        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Servico local: o binder da acesso direto a instancia do servico
            if (service instanceof SolicitacaoPollingService.SolicitacaoPollingBinder) {
                pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) service).getService();
                pollingBound = true;
                // The thread is started with this controller's app type, and only after that are
                // polling results accepted.
                pollingService.startService(appType);
                serviceStarted = true;
            }
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    public void instanceIdFromFCMArrived(TxmFirebaseMessagingService.FcmToken token) {
        callClient(token);
    }

    /**
     * Only listeners implementing IInstanceIdReceiver get the data, and only when it is an
     * FcmToken. A failing receiver is logged and the loop continues.
     */
    private void callClient(Object dados) {
        if (clientReceiver != null && clientReceiver.size() > 0) {
            for (IMessageReceiver receiver : clientReceiver) {
                try {
                    if(receiver instanceof IInstanceIdReceiver && dados instanceof TxmFirebaseMessagingService.FcmToken)
                        receiver.notificationCallback(dados);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acknowledges a received push to the server, using the payload's tipoEvento as the push id.
     */
    public void notificationFcmPing(PushPayloadObj push){
        NotificarRecebimentoPushService service =
                new NotificarRecebimentoPushService(context, new ICallback() {
                    @Override
                    public void callback(String message, Serializable data) {
                        if (data != null) {
                            NotificarRecebimentoPushService.RetornarPingObj ret = (NotificarRecebimentoPushService.RetornarPingObj) data;
                            // A failed reply is only logged; null data is ignored.
                            if (!ret.isSuccess())
                                CrashUtil.logException(new Exception("Registro de push retornou erro: " + (Util.ehVazio(message) ? "" : message)));
                        }
                    }
                });

        NotificarRecebimentoPushService.RetornarPingObj push_ping = new NotificarRecebimentoPushService.RetornarPingObj();
        push_ping.setPushId(push.getTipoEvento());


        service.enviar(push_ping);
    }

}
