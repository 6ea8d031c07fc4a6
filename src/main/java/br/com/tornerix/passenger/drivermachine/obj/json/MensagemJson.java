/*
 * Holds one message's id, text, date and sender, exposing only id and date through getters.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * One message of a conversation.
 */
public class MensagemJson implements Serializable {

	private static final long serialVersionUID = 420394537255796320L;

	private String id;
	private String texto;
	/**
	 * The date is kept as a raw string.
	 */
	private String data;
	private String remetente;

	public String getId() {
		return id;
	}
	public String getData() {
		return data;
	}
}
