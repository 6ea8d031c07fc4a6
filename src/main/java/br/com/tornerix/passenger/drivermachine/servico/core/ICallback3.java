package br.com.tornerix.passenger.drivermachine.servico.core;

/**
 * Reply of a CoreCommRest request: the HTTP status (0 when the server was not reached) and the body.
 */
public interface ICallback3 extends BaseCallback {
	/**
	 * Check statusCode before parsing resposta: 0 means no HTTP reply arrived.
	 */
	void callback(int statusCode, String resposta);
}
