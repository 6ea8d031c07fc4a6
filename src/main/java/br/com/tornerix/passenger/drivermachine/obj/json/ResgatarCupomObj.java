/*
 * Sends user_id and a coupon code, and reads back a ResgatarCupomJson with the code and the
 * discount percentage. The outer accessors use camel case while the nested getters keep
 * underscores.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Redeems a discount coupon; the reply carries the coupon.
 */
public class ResgatarCupomObj extends DefaultObj {

	private static final long serialVersionUID = -5758628331600145644L;

	private String user_id;
	private String codigo_cupom;
	private ResgatarCupomJson response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCodigoCupom() {
		return codigo_cupom;
	}
	public void setCodigoCupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}
	public ResgatarCupomJson getResponse() {
		return response;
	}

	/**
	 * A redeemed coupon and its discount percentage.
	 */
	public static class ResgatarCupomJson implements Serializable {

		private String codigo_cupom;
		/**
		 * Boxed Double that is null when absent, so check it before unboxing into arithmetic.
		 */
		private Double perc_desconto;

		public String getCodigo_cupom() {
			return codigo_cupom;
		}
		public Double getPerc_desconto() {
			return perc_desconto;
		}
	}
}
