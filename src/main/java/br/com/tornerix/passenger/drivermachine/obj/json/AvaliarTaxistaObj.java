/*
 * Request body for a rating. It holds the device user_id at the top level and an AvaliacaoJson
 * naming the ride and the client, with the score and a comment.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Passenger's rating of the driver of a finished ride.
 */
public class AvaliarTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 158092847045414605L;

	private String user_id;
	private AvaliacaoJson solicitacao;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public AvaliacaoJson getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(AvaliacaoJson solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * Rating of one ride, sent as the solicitacao JSON.
	 */
	public static class AvaliacaoJson implements Serializable {

		private String id;
		private String cliente_id;
		/**
		 * A boxed Integer, so an unset score stays null rather than defaulting to 0.
		 */
		private Integer nota;
		private String comentario;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCliente_id() {
			return cliente_id;
		}
		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public Integer getNota() {
			return nota;
		}
		public void setNota(Integer nota) {
			this.nota = nota;
		}
		public String getComentario() {
			return comentario;
		}
		public void setComentario(String comentario) {
			this.comentario = comentario;
		}
	}
}
