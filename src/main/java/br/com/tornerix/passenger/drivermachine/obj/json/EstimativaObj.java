package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for a price estimate from a city and a distance (deprecated service); the reply carries the value.
 */
public class EstimativaObj extends DefaultObj {

	private static final long serialVersionUID = 6556446689746009462L;

	private String user_id;
	private String cidade_id;
	/**
	 * Distance in whole metres, boxed: 2.5 km is 2500, and an unset value stays null.
	 */
	private Integer distancia_metros;
	private ValorJson response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCidade_id() {
		return cidade_id;
	}
	public void setCidade_id(String cidade_id) {
		this.cidade_id = cidade_id;
	}
	public Integer getDistancia_metros() {
		return distancia_metros;
	}
	public void setDistancia_metros(Integer distancia_metros) {
		this.distancia_metros = distancia_metros;
	}
	public ValorJson getResponse() {
		return response;
	}

	/**
	 * The estimated value for the city and distance.
	 */
	public static class ValorJson implements Serializable {

		private String cidade_id;
		private Integer distancia_metros;
		private Double valor;

		public String getCidade_id() {
			return cidade_id;
		}
		public Integer getDistancia_metros() {
			return distancia_metros;
		}
		/**
		 * Null when the reply carries no value; unboxing it without a check throws
		 * NullPointerException.
		 */
		public Double getValor() {
			return valor;
		}
	}
}
