/*
 * Mirrors the passenger-side event request but identifies the sender by taxista_id instead of
 * cliente_id. All four string fields have plain accessors, and there is no response field.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Records a ride event (RegistroCorridaEnum code) sent by the driver.
 */
public class RegistrarEventoCorridaTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -3034391345327088156L;

	private String user_id;
	private String taxista_id;
	private String id;
	/**
	 * Any string, including null, is stored unchecked; nothing here maps it to the enum.
	 */
	private String registro;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTaxista_id() {
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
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
