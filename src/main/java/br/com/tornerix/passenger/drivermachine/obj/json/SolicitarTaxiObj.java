/*
 * Builds a ride request in three steps. The caller fills a NovaSolicitacaoJson, including an array
 * of EnderecoParada stops, attaches it with setSolicitacao alongside user_id and versao, and later
 * reads the reply through getResponse. RespostaJson has getters only, and
 * SolicitarTaxiNovamenteObj reuses it as its own response type, so changing its fields changes
 * both replies. The pickup point is given twice: as text in endereco_partida and as lat_partida
 * and lng_partida.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * New ride request; the reply carries the id and status of the created ride.
 */
public class SolicitarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = 5481407794407684823L;

	private String user_id;
	private String versao;
	/**
	 * Stored by reference, so edits made to the nested object after setSolicitacao still show
	 * here.
	 */
	private NovaSolicitacaoJson solicitacao;
	private RespostaJson response;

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
	public NovaSolicitacaoJson getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(NovaSolicitacaoJson solicitacao) {
		this.solicitacao = solicitacao;
	}
	public RespostaJson getResponse() {
		return response;
	}

	/**
	 * The ride asked for, sent as the solicitacao JSON.
	 */
	public static class NovaSolicitacaoJson implements Serializable {

		private String cliente_id;
		private String endereco_partida;
		private Double lat_partida;
		private Double lng_partida;
		/**
		 * Has a setter but no getter in this class. setParadas keeps the caller's array reference,
		 * and a null or empty array is stored as is.
		 */
		private EnderecoParada[] paradas;
		/**
		 * Setter only, and any string is accepted without checking.
		 */
		private String tipo_pagamento;
		private String categoria_id;

		public String getCliente_id() {
			return cliente_id;
		}
		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public String getEndereco_partida() {
			return endereco_partida;
		}
		public void setEndereco_partida(String endereco_partida) {
			this.endereco_partida = endereco_partida;
		}
		public Double getLat_partida() {
			return lat_partida;
		}
		public void setLat_partida(Double lat_partida) {
			this.lat_partida = lat_partida;
		}
		public Double getLng_partida() {
			return lng_partida;
		}
		public void setLng_partida(Double lng_partida) {
			this.lng_partida = lng_partida;
		}
		public void setParadas(EnderecoParada[] paradas) {
			this.paradas = paradas;
		}
		public void setTipo_pagamento(String tipo_pagamento) {
			this.tipo_pagamento = tipo_pagamento;
		}
		public String getCategoria_id() {
			return categoria_id;
		}
		public void setCategoria_id(String categoria_id) {
			this.categoria_id = categoria_id;
		}
	}

	/**
	 * A stop or destination of the ride.
	 */
	public static class EnderecoParada implements Serializable {

		private String endereco;
		private Double lat;
		private Double lng;

		public String getEndereco() {
			return endereco;
		}
		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}
		public Double getLat() {
			return lat;
		}
		public void setLat(Double lat) {
			this.lat = lat;
		}
		public Double getLng() {
			return lng;
		}
		public void setLng(Double lng) {
			this.lng = lng;
		}
	}

	/**
	 * Id and status of the created ride.
	 */
	public static class RespostaJson implements Serializable {

		private String solicitacao_id;
		private String status;

		public String getSolicitacao_id() {
			return solicitacao_id;
		}
		public String getStatus() {
			return status;
		}
	}
}
