/*
 * Carries user_id, cliente_id, an id and the event code registro as strings with plain accessors,
 * and declares no response field.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Records a ride event (RegistroCorridaEnum code) sent by the passenger.
 */
public class RegistrarEventoCorridaPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = -506061546871245222L;

	private String user_id;
	private String cliente_id;
	private String id;
	/**
	 * Stored as a String, so it is not checked against the enum here. The driver-side request uses
	 * this same field with taxista_id in place of cliente_id.
	 */
	private String registro;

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
	public String getRegistro() {
		return registro;
	}
	public void setRegistro(String registro) {
		this.registro = registro;
	}
}
