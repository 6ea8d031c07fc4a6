/*
 * Names the ride to cancel by id, with the user and client ids and the id of the chosen reason.
 * Two flags tell the server whether the passenger saw the cancellation fee and whether they
 * confirmed the cancellation message.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Passenger's cancellation of a ride, with the reason and the fee warnings already seen.
 */
public class CancelarCorridaPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = 3013323058308313736L;

	private String user_id;
	private String cliente_id;
	private String id;
	private String motivo_cancelamento_id;
	/**
	 * Boxed Booleans, so a flag that was never set is null, which is not the same as false.
	 */
	private Boolean visualizou_taxa_cancelamento;
	private Boolean confirmou_mensagem_cancelamento;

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
	public String getMotivo_cancelamento_id() {
		return motivo_cancelamento_id;
	}
	public void setMotivo_cancelamento_id(String motivo_cancelamento_id) {
		this.motivo_cancelamento_id = motivo_cancelamento_id;
	}
	/**
	 * The getter and setter use camel case, while the fields keep the underscore names.
	 */
	public Boolean getVisualizouTaxaCancelamento() {
		return visualizou_taxa_cancelamento;
	}
	public void setVisualizouTaxaCancelamento(Boolean visualizou_taxa_cancelamento) {
		this.visualizou_taxa_cancelamento = visualizou_taxa_cancelamento;
	}
	public Boolean getConfirmouMensagemCancelamento() {
		return confirmou_mensagem_cancelamento;
	}
	public void setConfirmouMensagemCancelamento(Boolean confirmou_mensagem_cancelamento) {
		this.confirmou_mensagem_cancelamento = confirmou_mensagem_cancelamento;
	}
}
