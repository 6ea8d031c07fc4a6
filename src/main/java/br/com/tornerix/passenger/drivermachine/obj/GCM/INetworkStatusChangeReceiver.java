/*
 * Callback given the new connectivity state as a boxed Boolean.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {
    void networkStatusChangeCallback(Boolean connected);
}
