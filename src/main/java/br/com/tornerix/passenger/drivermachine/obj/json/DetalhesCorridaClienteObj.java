/*
 * Sends the user, client and ride ids to fetch one ride and receives its state as a
 * SolicitacaoJson in response. That state nests a StatusSolicitacaoJson and a RegistroCorridaObj,
 * along with the polling interval, the unread-message count, the driver's name, the vehicle and
 * the pickup address. A static field shared by all instances can hold the latest state apart from
 * any single reply.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for the current state of a passenger's ride.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {

	private static final long serialVersionUID = 446931021376263702L;

	/**
	 * Static, so one value is shared by every instance and every thread in the process, with no
	 * synchronisation around it.
	 */
	private static SolicitacaoJson staticResponse;

	private String user_id;
	private String cliente_id;
	private String id;
	private SolicitacaoJson response;

	/**
	 * Leaves every field null until set.
	 */
	public DetalhesCorridaClienteObj() {
	}

	/**
	 * Arguments go in the order user, client, ride; swapping clienteId and solicitacaoId still
	 * compiles but sends the ids in the wrong fields.
	 */
	public DetalhesCorridaClienteObj(String userId, String clienteId, String solicitacaoId) {
		this.user_id = userId;
		this.cliente_id = clienteId;
		this.id = solicitacaoId;
	}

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
	public SolicitacaoJson getResponse() {
		return response;
	}

	/**
	 * Keeps the last ride state received for readers without a reply at hand.
	 */
	public static void setStaticResponse(SolicitacaoJson response) {
		staticResponse = response;
	}

	/**
	 * State of a ride; tempo_atualizacao is the polling interval in seconds.
	 */
	public static class SolicitacaoJson implements Serializable {

		private String id;
		private StatusSolicitacaoJson status_solicitacao;
		private RegistroCorridaObj registro_corrida;
		/**
		 * A boxed Integer that is null when the reply leaves it out, so readers must check it
		 * before unboxing.
		 */
		private Integer tempo_atualizacao;
		/**
		 * The unread count is kept as text, exactly as it arrives.
		 */
		private String mensagens_nao_lidas;
		private String taxista_nome;
		private String veiculo;
		private String endereco_partida;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public StatusSolicitacaoJson getStatusSolicitacao() {
			return status_solicitacao;
		}
		public void setStatusSolicitacao(StatusSolicitacaoJson status_solicitacao) {
			this.status_solicitacao = status_solicitacao;
		}
		public RegistroCorridaObj getRegistroCorrida() {
			return registro_corrida;
		}
		public void setRegistroCorrida(RegistroCorridaObj registro_corrida) {
			this.registro_corrida = registro_corrida;
		}
		public Integer getTempo_atualizacao() {
			return tempo_atualizacao;
		}
		public String getMensagens_nao_lidas() {
			return mensagens_nao_lidas;
		}
		public String getTaxista_nome() {
			return taxista_nome;
		}
		public String getVeiculo() {
			return veiculo;
		}
		public String getEndereco_partida() {
			return endereco_partida;
		}
		public void setEndereco_partida(String endereco_partida) {
			this.endereco_partida = endereco_partida;
		}
	}

	/**
	 * Ride status (StatusSolicitacaoEnum code) and the text shown to the passenger.
	 */
	public static class StatusSolicitacaoJson implements Serializable {

		private String status;
		private String mensagem_cliente;

		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getMensagem_cliente() {
			return mensagem_cliente;
		}
	}
}
