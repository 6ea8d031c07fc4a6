package br.com.tornerix.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Last arrival/boarding event of a ride (RegistroCorridaEnum code) and its display name.
 */
public class RegistroCorridaObj implements Serializable {

	private static final long serialVersionUID = 8543458016088874797L;

	private String registro;
	private String nome;

	public String getRegistro() {
		return registro;
	}
	public void setRegistro(String registro) {
		this.registro = registro;
	}
	/**
	 * nome has no setter, so after setRegistro it can describe a different code than registro.
	 */
	public String getNome() {
		return nome;
	}
}
