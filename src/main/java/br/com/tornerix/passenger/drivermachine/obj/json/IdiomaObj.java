package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Reply of the language call; the reply carries the languages offered.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = 5207602715383977941L;

	private IdiomaJson[] response;

	/**
	 * Null on a fresh object and possibly empty; check both before indexing.
	 */
	public IdiomaJson[] getResponse() {
		return response;
	}

	/**
	 * One language.
	 */
	public static class IdiomaJson implements Serializable {

		private String codigo;
		private String nome;

		public String getCodigo() {
			return codigo;
		}
		public String getNome() {
			return nome;
		}
	}
}
