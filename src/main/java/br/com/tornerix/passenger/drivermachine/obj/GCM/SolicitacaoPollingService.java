/*
 * Polls the ride request on the worker thread started by PollingService, backing off while the
 * request stays unanswered. The binder hands the service object itself to MessageController, which
 * starts the loop after binding.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import br.com.tornerix.passenger.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.tornerix.passenger.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;

public class SolicitacaoPollingService extends PollingService {

    private final IBinder mBinder = new SolicitacaoPollingBinder();

    public class SolicitacaoPollingBinder extends Binder {
        SolicitacaoPollingService getService() {
            // Retorna esta instancia para acesso direto pelos clientes
            return SolicitacaoPollingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void run() {
        // Counts consecutive polls that read NAO_ATENDIDO. For example, with that status
        // throughout, execute runs on the first four passes (count 0 to 3) and then stops. Once
        // another status is read, execute runs once more immediately and the count resets to zero.
        long contEmpty = 0;
        while (!this.stop) {
            try {
                ServiceExecutor service = FactoryPollingService.getInstance().getService(this);
                if(contEmpty < 4 && service != null) {
                    service.execute();
                }
                // The status is read from the persisted request on each pass; a failure here falls
                // through to the outer catch.
                String status = SolicitacaoSetupObj.carregar(this).getSolicitacao().getStatusSolicitacao().getStatus();
                if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)){
                    contEmpty++;
                }else{
                    if(contEmpty > 0 && service != null) {
                        service.execute();
                    }
                    contEmpty = 0;
                }
                try {
                    // The wait comes from the executor. Any failure here, including an interrupt
                    // from startService, is logged and followed by a pause that passes the
                    // constant directly to sleep.
                    Thread.sleep(service.getTimeWaitingNextPolling() );
                } catch (Throwable e) {
                    CrashUtil.logException(e);
                    Thread.sleep(TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS );
                }
            } catch (Exception e) {
                // An error ends the loop unless startService has set keepRunning.
                if (!this.keepRunning) {
                    this.stop = true;
                }
            }
        }
        // Drops the reference to the finished thread.
        t = null;
    }


}
