/*
 * Hands out polling executors through a lazily created singleton, and each getService call builds
 * a fresh passenger ride-details executor bound to the given context.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

public class FactoryPollingService {

    private static FactoryPollingService instance = null;

    private FactoryPollingService() {
    }

    public static FactoryPollingService getInstance() {
        if (instance == null)
            instance = new FactoryPollingService();

        return instance;
    }

    /**
     * Each call returns a new executor, so the setup objects its constructor loads are read again
     * on every call.
     */
    public ServiceExecutor getService(Context context) {
        return  getServicePassageiro(context);
    }

    private ServiceExecutor getServicePassageiro(Context context) {
        return new SE_DetalhesCorridaPassageiro(context);
    }
}
