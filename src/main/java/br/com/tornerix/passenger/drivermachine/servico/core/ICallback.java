package br.com.tornerix.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Service reply: the error text to show (null on success) and the parsed reply.
 */
public interface ICallback extends BaseCallback {
	/**
	 * msg is null on success; obj may be null or of another type.
	 */
	void callback(String msg, Serializable obj);
}
