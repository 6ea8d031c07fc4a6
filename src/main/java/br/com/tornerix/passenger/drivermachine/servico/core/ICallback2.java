package br.com.tornerix.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Like ICallback, but also told whether the request failed for lack of a connection; errors are
 * never shown by the service itself.
 */
public interface ICallback2 extends BaseCallback {
	/**
	 * offline is true when the request failed for lack of a connection.
	 */
	void callback(String msg, Serializable obj, boolean offline);
}
