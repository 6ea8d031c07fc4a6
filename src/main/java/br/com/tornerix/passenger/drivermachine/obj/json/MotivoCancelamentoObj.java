/*
 * Keyed by solicitacao_id and cliente_id rather than user_id, it sends both ids and reads back an
 * array of reasons. Each reason is an id and a description, with getters only.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Cancellation reasons the passenger may pick for a ride.
 */
public class MotivoCancelamentoObj extends DefaultObj {

	private static final long serialVersionUID = 7719751610558938745L;

	private String solicitacao_id;
	private String cliente_id;
	/**
	 * Null until filled from outside, since the class never sets it.
	 */
	private MotivoJson[] response;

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
	public MotivoJson[] getResponse() {
		return response;
	}

	/**
	 * One cancellation reason.
	 */
	public static class MotivoJson implements Serializable {

		private String id;
		private String descricao;

		public String getId() {
			return id;
		}
		public String getDescricao() {
			return descricao;
		}
	}
}
