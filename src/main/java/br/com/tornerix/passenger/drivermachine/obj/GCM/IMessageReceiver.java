/*
 * Callback that receives a notification payload as an untyped Object for the implementer to cast.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

public interface IMessageReceiver {
    void notificationCallback(Object obj);
}
