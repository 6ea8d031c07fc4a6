/*
 * Holds what a price estimate needs: the pickup and destination coordinates, the date and time,
 * the payment type, the discount percentage, the coupon code, the category and the client, with
 * any stops packed into one string. The reply arrives in response as an array of EstimativaJson.
 * Each entry gives a category's name, its distance in metres and its price with and without the
 * discount.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for the estimated price of a ride; latlng_paradas holds the stops as "lat,lng|lat,lng". The reply carries one estimate per category.
 */
public class EstimativaCorridaObj extends DefaultObj {

	private static final long serialVersionUID = 8628559007031691034L;

	/**
	 * Boxed Doubles, so an unset coordinate stays null rather than defaulting to 0.0.
	 */
	private Double lat_partida;
	private Double lng_partida;
	private Double lat_desejado;
	private Double lng_desejado;
	private String data;
	private String hora;
	private String tipo_pagamento;
	/**
	 * Null unless set.
	 */
	private Double perc_desconto;
	private String codigo_cupom;
	private String categoria_id;
	private String cliente_id;
	/**
	 * Two stops at (-23.5,-46.6) and (-23.6,-46.7) become the single string
	 * "-23.5,-46.6|-23.6,-46.7".
	 */
	private String latlng_paradas;
	private EstimativaJson[] response;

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
	public Double getLat_desejado() {
		return lat_desejado;
	}
	public void setLat_desejado(Double lat_desejado) {
		this.lat_desejado = lat_desejado;
	}
	public Double getLng_desejado() {
		return lng_desejado;
	}
	public void setLng_desejado(Double lng_desejado) {
		this.lng_desejado = lng_desejado;
	}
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
	/**
	 * The getter and setter use camel case, while the field keeps the name tipo_pagamento.
	 */
	public String getTipoPagamento() {
		return tipo_pagamento;
	}
	public void setTipoPagamento(String tipo_pagamento) {
		this.tipo_pagamento = tipo_pagamento;
	}
	public Double getPerc_desconto() {
		return perc_desconto;
	}
	public void setPerc_desconto(Double perc_desconto) {
		this.perc_desconto = perc_desconto;
	}
	public String getCodigo_cupom() {
		return codigo_cupom;
	}
	public void setCodigo_cupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}
	public String getCategoria_id() {
		return categoria_id;
	}
	public void setCategoria_id(String categoria_id) {
		this.categoria_id = categoria_id;
	}
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	public String getLatlng_paradas() {
		return latlng_paradas;
	}
	public void setLatlng_paradas(String latlng_paradas) {
		this.latlng_paradas = latlng_paradas;
	}
	public EstimativaJson[] getResponse() {
		return response;
	}

	/**
	 * The estimate for one category, before and after the discount.
	 */
	public static class EstimativaJson implements Serializable {

		private String categoria_id;
		private String nome;
		/**
		 * A distance in whole metres, boxed, so it is null when the reply leaves it out.
		 */
		private Integer distancia_metros;
		private Double valor;
		/**
		 * Each category carries both prices, and either one is null if the reply leaves it out.
		 */
		private Double valor_com_desconto;

		public String getCategoria_id() {
			return categoria_id;
		}
		public String getNome() {
			return nome;
		}
		public Integer getDistancia_metros() {
			return distancia_metros;
		}
		public Double getValor() {
			return valor;
		}
		public Double getValor_com_desconto() {
			return valor_com_desconto;
		}
	}
}
