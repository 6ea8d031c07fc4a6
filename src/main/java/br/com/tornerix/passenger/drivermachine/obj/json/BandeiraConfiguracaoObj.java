/*
 * Sends the passenger's coordinates and ids to ask which brand configuration applies there, and
 * holds the returned ConfiguracaoJson in response. That reply bundles the app colour, the brand
 * type, the payment types, the categories, the request filters and the push topics for that place.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for the brand configuration that applies at the passenger's position.
 */
public class BandeiraConfiguracaoObj extends DefaultObj {

	private static final long serialVersionUID = -4048153913749304065L;

	private String user_id;
	private String cliente_id;
	/**
	 * Boxed Doubles, so lat and lng stay null until set instead of defaulting to 0.0 as primitives
	 * would.
	 */
	private Double lat;
	private Double lng;
	/**
	 * Has no setter, so callers only read it.
	 */
	private ConfiguracaoJson response;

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
	public ConfiguracaoJson getResponse() {
		return response;
	}

	/**
	 * Brand configuration: colour, brand type (TipoBandeiraEnum code), payment types, categories, request filters and push topics.
	 */
	public static class ConfiguracaoJson implements Serializable {

		private String bandeira_configuracao_id;
		private String cor_app;
		private String tipo_bandeira;
		/**
		 * These arrays are null whenever the reply omits them; nothing here replaces them with
		 * empty arrays.
		 */
		private TipoPagamentoObj[] tipos_pagamento;
		private CategoriaObj[] categorias;
		private FiltroSolicitacao[] filtros_solicitacao;
		private String[] fcm_topics;

		public String getBandeira_configuracao_id() {
			return bandeira_configuracao_id;
		}
		public String getCor_app() {
			return cor_app;
		}
		public String getTipo_bandeira() {
			return tipo_bandeira;
		}
		public TipoPagamentoObj[] getTipos_pagamento() {
			return tipos_pagamento;
		}
		public CategoriaObj[] getCategorias() {
			return categorias;
		}
		public FiltroSolicitacao[] getFiltros_solicitacao() {
			return filtros_solicitacao;
		}
		public String[] getFcm_topics() {
			return fcm_topics;
		}
	}

	/**
	 * A filter the passenger can switch on for a ride request.
	 */
	public static class FiltroSolicitacao implements Serializable {

		private String identificador;
		private String nome;

		/**
		 * Returns identificador under a getter with a different name.
		 */
		public String getStringIdentifier() {
			return identificador;
		}
		public String getNome() {
			return nome;
		}
	}
}
