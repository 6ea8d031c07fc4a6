/*
 * Pairs the cliente_id and solicitacao_id with the Conversa returned in response. The ids are not
 * transient, so they travel with the object if it is serialized.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

public class ConversaSolicitacaoObj extends DefaultObj {

	private String cliente_id;
	private String solicitacao_id;
	/**
	 * Null until setResponse is called.
	 */
	private Conversa response;

	public Conversa getResponse() {
			return response;
	}

	public void setResponse(Conversa response) {
			this.response = response;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getSolicitacao_id() {
		return solicitacao_id;
	}

	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}
	
}
