/*
 * Sends user_id and cliente_id and reads back an array of ratings, each with a driver name, a
 * score and a comment. The response array has only a getter here.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The ratings the passenger gave.
 */
public class ListaAvaliacoesObj extends DefaultObj {

	private static final long serialVersionUID = -7153092950211698374L;

	private String user_id;
	private String cliente_id;
	private AvaliacaoJson[] response;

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
	public AvaliacaoJson[] getResponse() {
		return response;
	}

	/**
	 * One rating.
	 */
	public static class AvaliacaoJson implements Serializable {

		private String id;
		/**
		 * The date is a raw string and is not parsed here.
		 */
		private String data;
		private String taxista_nome;
		/**
		 * An Integer that is null when absent, so compare it with equals or check for null before
		 * unboxing.
		 */
		private Integer nota;
		private String comentario;

		public String getId() {
			return id;
		}
		public String getData() {
			return data;
		}
		public String getTaxista_nome() {
			return taxista_nome;
		}
		public Integer getNota() {
			return nota;
		}
		public String getComentario() {
			return comentario;
		}
	}
}
