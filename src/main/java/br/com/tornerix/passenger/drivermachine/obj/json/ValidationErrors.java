package br.com.tornerix.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Validation error of one request field.
 */
public class ValidationErrors implements Serializable {

	private static final long serialVersionUID = -4862331405374978759L;

	/**
	 * The field names campo and mensagem are the JSON keys read.
	 */
	private String campo;
	private String mensagem;

}
