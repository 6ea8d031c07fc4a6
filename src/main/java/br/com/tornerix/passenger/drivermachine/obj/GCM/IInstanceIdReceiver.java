/*
 * Marker subtype of IMessageReceiver that adds no methods of its own.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

public interface IInstanceIdReceiver extends IMessageReceiver {
}
