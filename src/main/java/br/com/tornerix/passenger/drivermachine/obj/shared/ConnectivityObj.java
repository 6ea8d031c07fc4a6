/*
 * Keeps one shared record of whether the device is online and passes each status update to a
 * single registered listener. Every getInstance call re-reads the status through
 * ManagerUtil.isDeviceOnline and stores it with setConnected, which calls the listener's callback.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

public class ConnectivityObj {
    static private ConnectivityObj instance;

    public static ConnectivityObj getInstance(Context context){
        return getInstance(context, false);
    }

    public static ConnectivityObj getInstance(Context context, boolean registrarListener) {
        if(instance == null) {
            instance = new ConnectivityObj();
        }

        // Registration runs before the status refresh below, so a newly registered listener gets
        // the current status at once. A later registration replaces the earlier listener.
        if(registrarListener && (context instanceof INetworkStatusChangeReceiver)) {
            instance.registerListener((INetworkStatusChangeReceiver) context);
        }

        instance.setConnected(ManagerUtil.isDeviceOnline(context));

        return instance;
    }

    private INetworkStatusChangeReceiver client = null;

    private ConnectivityObj() {}

    public void registerListener(INetworkStatusChangeReceiver listener) {
        client = listener;
    }

    private Boolean connected;

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;

        if(client != null) {
            client.networkStatusChangeCallback(connected);
        }
    }
}
