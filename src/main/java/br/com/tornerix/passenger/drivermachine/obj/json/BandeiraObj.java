package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Reply of the brand call; the reply carries the voucher brands.
 */
public class BandeiraObj extends DefaultObj {

	private static final long serialVersionUID = 7281574073434817715L;

	/**
	 * No setter: only parsing the reply fills it, and nothing replaces a missing array with an
	 * empty one.
	 */
	private BandeiraJson[] response;

	public BandeiraJson[] getResponse() {
		return response;
	}

	/**
	 * One voucher brand, with its brand type (TipoBandeiraEnum code) and colour.
	 */
	public static class BandeiraJson implements Serializable {

		private String id;
		/**
		 * Same code as ConfiguracaoJson.tipo_bandeira.
		 */
		private String tipo_bandeira;
		private String cor_app;

		public String getId() {
			return id;
		}
		public String getTipo_bandeira() {
			return tipo_bandeira;
		}
		public String getCor_app() {
			return cor_app;
		}
	}
}
