package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for a ride scheduled for a later date and time.
 */
public class AgendarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = -6624625754411290495L;

	private String user_id;
	private String versao;
	/**
	 * A NovaSolicitacaoJson subclass, so a scheduled request carries every field of an immediate
	 * one plus data and hora.
	 */
	private AgendamentoJson solicitacao;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}
	public AgendamentoJson getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(AgendamentoJson solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * A new ride request plus the date and time it is scheduled for.
	 */
	public static class AgendamentoJson extends SolicitarTaxiObj.NovaSolicitacaoJson {

		/**
		 * Date and time travel as plain strings; nothing here checks their format or that they are
		 * in the future.
		 */
		private String data;
		private String hora;

		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public String getHora() {
			return hora;
		}
		public void setHora(String hora) {
			this.hora = hora;
		}
	}
}
