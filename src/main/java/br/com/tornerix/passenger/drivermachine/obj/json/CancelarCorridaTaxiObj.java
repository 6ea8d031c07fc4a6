/*
 * Holds the identifiers for cancelling a ride (user_id, taxista_id, id and motivo_cancelamento_id)
 * as plain string fields with getters and setters.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

public class CancelarCorridaTaxiObj extends DefaultObj {

	private static final long serialVersionUID = 342955891315062350L;
	
	private String user_id;
	private String taxista_id;
	
	/**
	 * The setters check no format or range, so a null or empty id is stored exactly as given, the
	 * same as for user_id and taxista_id.
	 */
	private String id;
	private String motivo_cancelamento_id;
	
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
	public String getMotivo_cancelamento_id() {
		return motivo_cancelamento_id;
	}
	public void setMotivo_cancelamento_id(String motivo_cancelamento_id) {
		this.motivo_cancelamento_id = motivo_cancelamento_id;
	}
	
	
}
