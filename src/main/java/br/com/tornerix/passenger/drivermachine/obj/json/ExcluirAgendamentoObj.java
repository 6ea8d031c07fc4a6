package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Deletes one of the passenger's scheduled rides.
 */
public class ExcluirAgendamentoObj extends DefaultObj {

	private static final long serialVersionUID = -6890707648131396650L;

	private String user_id;
	private String cliente_id;
	/**
	 * Id of the scheduled ride to delete; nothing here checks it, so a null or unknown id stays as
	 * set.
	 */
	private String id;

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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
