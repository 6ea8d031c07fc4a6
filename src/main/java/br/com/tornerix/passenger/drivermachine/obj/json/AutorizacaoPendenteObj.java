package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a ride waiting for the passenger's authorisation; the reply is read as DetalhesCorridaClienteObj.
 */
public class AutorizacaoPendenteObj extends DefaultObj {

	private static final long serialVersionUID = -6907145164057095462L;

	private String user_id;
	/**
	 * No ride id and no response field: only the user and passenger ids are sent.
	 */
	private String cliente_id;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
}
