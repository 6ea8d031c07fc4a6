/*
 * Wraps a FinalizacaoJson in the solicitacao field beside user_id. The caller builds the nested
 * object, sets its id, cliente_id and motivo, then attaches it with setSolicitacao. There is no
 * response field.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Passenger's refusal of the ride closing sent by the driver.
 */
public class RejeitarFinalizacaoObj extends DefaultObj {

	private static final long serialVersionUID = 7459671235719589202L;

	private String user_id;
	/**
	 * Null until setSolicitacao is called. The reference is stored, not copied, so later edits to
	 * the nested object show here.
	 */
	private FinalizacaoJson solicitacao;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public FinalizacaoJson getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(FinalizacaoJson solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * Ride whose closing is refused and why, sent as the solicitacao JSON.
	 */
	public static class FinalizacaoJson implements Serializable {

		private String id;
		private String cliente_id;
		/**
		 * Free text, not checked for empty or null.
		 */
		private String motivo;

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
		public String getMotivo() {
			return motivo;
		}
		public void setMotivo(String motivo) {
			this.motivo = motivo;
		}
	}
}
