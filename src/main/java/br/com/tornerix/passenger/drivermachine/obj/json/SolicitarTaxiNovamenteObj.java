package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a new ride based on an existing one; the reply carries the id and status of the new ride.
 */
public class SolicitarTaxiNovamenteObj extends DefaultObj {

	private static final long serialVersionUID = -879256201626450366L;

	private String user_id;
	/**
	 * Id of the existing ride the new one is based on.
	 */
	private String id;
	private String cliente_id;
	/**
	 * Same type as the SolicitarTaxiObj reply, so a change to that class changes this reply too.
	 */
	private SolicitarTaxiObj.RespostaJson response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	public SolicitarTaxiObj.RespostaJson getResponse() {
		return response;
	}
}
