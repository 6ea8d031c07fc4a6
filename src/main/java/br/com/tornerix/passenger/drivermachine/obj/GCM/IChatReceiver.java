/*
 * Marker subtype of IMessageReceiver for chat receivers, adding no methods.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver {
}
