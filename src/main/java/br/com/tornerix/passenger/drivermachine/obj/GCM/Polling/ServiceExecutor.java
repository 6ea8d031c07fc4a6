/*
 * Base for polling tasks. The constructor loads the stored FCM config, request, taxi and client
 * setup objects from the context so that subclasses can build their requests in execute.
 * getTimeWaitingNextPolling reports the delay before the next run.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.TaxiSetupObj;

public abstract class ServiceExecutor {

    protected Context context;

    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    protected ClienteSetupObj clienteSetupObj;

    /**
     * The setup objects are loaded once here, and this instance keeps those references for all of
     * its later execute calls.
     */
    public ServiceExecutor(Context context) {
        this.context = context;

        this.confObj = FcmConfigObj.carregar(context);
        this.solObj = SolicitacaoSetupObj.carregar(context);
        this.taxiSetupObj = TaxiSetupObj.carregar(context);
        this.clienteSetupObj = ClienteSetupObj.carregar(context);
    }

    public abstract void execute();

    public abstract int getTimeWaitingNextPolling();

}
