/*
 * Carries four strings for marking a driver: user_id, cliente_id, taxista_id and the relation
 * code. Each has a setter and a getter, and there is no reply field.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Marks a driver for the passenger; tipo_relacionamento is a TipoRelacionamentoEnum code.
 */
public class MarcarTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 7691837543905295158L;

	private String user_id;
	private String cliente_id;
	private String taxista_id;
	/**
	 * Held as a plain String, so nothing here checks it against the enum, and any value, including
	 * empty or null, is stored as given.
	 */
	private String tipo_relacionamento;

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
	public String getTaxista_id() {
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}
	public String getTipo_relacionamento() {
		return tipo_relacionamento;
	}
	public void setTipo_relacionamento(String tipo_relacionamento) {
		this.tipo_relacionamento = tipo_relacionamento;
	}
}
