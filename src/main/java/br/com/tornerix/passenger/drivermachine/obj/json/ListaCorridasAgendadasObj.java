/*
 * Sends user_id and cliente_id and reads back an array of scheduled rides. Only the ids have
 * setters, so the array is read-only from this class.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The passenger's scheduled rides.
 */
public class ListaCorridasAgendadasObj extends DefaultObj {

	private static final long serialVersionUID = 1922585342192892046L;

	private String user_id;
	private String cliente_id;
	/**
	 * Null until filled from outside this class, so check it before iterating.
	 */
	private CorridaAgendadaJson[] response;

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
	public CorridaAgendadaJson[] getResponse() {
		return response;
	}

	/**
	 * One scheduled ride.
	 */
	public static class CorridaAgendadaJson implements Serializable {

		private String id;
		/**
		 * The date and time arrive as two separate strings, so a caller that needs one timestamp
		 * must join and parse them itself.
		 */
		private String data;
		private String hora;
		private String endereco_partida;
		private String endereco_destino;

		public String getId() {
			return id;
		}
		public String getData() {
			return data;
		}
		public String getHora() {
			return hora;
		}
		public String getEndereco_partida() {
			return endereco_partida;
		}
		public String getEndereco_destino() {
			return endereco_destino;
		}
	}
}
