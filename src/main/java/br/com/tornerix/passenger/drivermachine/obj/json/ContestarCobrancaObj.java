/*
 * Names the disputed ride by solicitacao_id and the passenger by cliente_id, with the reason as
 * free text in motivo; unlike most requests here, it has no user_id.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Passenger's dispute of the amount charged for a ride.
 */
public class ContestarCobrancaObj extends DefaultObj {

	private static final long serialVersionUID = -2765670983550582840L;

	private String solicitacao_id;
	private String cliente_id;
	private String motivo;

	public String getSolicitacao_id() {
		return solicitacao_id;
	}
	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
