/*
 * A reply holder for the state list. There are no setters, so response and each UFJson field can
 * only be filled by a reflective reader such as a JSON parser, and all stay null until then.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The list of states (UF).
 */
public class UFObj extends DefaultObj {

	private static final long serialVersionUID = 2189960672479651460L;

	private UFJson[] response;

	public UFJson[] getResponse() {
		return response;
	}

	/**
	 * One state.
	 */
	public static class UFJson implements Serializable {

		private String id;
		private String sigla;
		private String nome;

		public String getId() {
			return id;
		}
		public String getSigla() {
			return sigla;
		}
		public String getNome() {
			return nome;
		}
	}
}
