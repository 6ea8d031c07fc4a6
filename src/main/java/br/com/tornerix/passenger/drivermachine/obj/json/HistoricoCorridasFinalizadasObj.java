/*
 * Pairs a request keyed by user_id and cliente_id with a response array of finished rides. The
 * caller sets the two ids and only reads the array, since this class has no setter for it.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The passenger's finished rides.
 */
public class HistoricoCorridasFinalizadasObj extends DefaultObj {

	private static final long serialVersionUID = 9181404862076339930L;

	private String user_id;
	private String cliente_id;
	/**
	 * Stays null until it is filled from outside this class's methods, so callers should check for
	 * null and for an empty array separately.
	 */
	private CorridaFinalizadaJson[] response;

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
	public CorridaFinalizadaJson[] getResponse() {
		return response;
	}

	/**
	 * One finished ride.
	 */
	public static class CorridaFinalizadaJson implements Serializable {

		private String id;
		/**
		 * The date and both addresses are raw strings, so any parsing or formatting happens in the
		 * caller.
		 */
		private String data;
		private String endereco_partida;
		private String endereco_destino;
		/**
		 * Boxed Double, so a missing value is null and unboxing it to a double throws
		 * NullPointerException.
		 */
		private Double valor;
		private String taxista_nome;

		public String getId() {
			return id;
		}
		public String getData() {
			return data;
		}
		public String getEndereco_partida() {
			return endereco_partida;
		}
		public String getEndereco_destino() {
			return endereco_destino;
		}
		public Double getValor() {
			return valor;
		}
		public String getTaxista_nome() {
			return taxista_nome;
		}
	}
}
