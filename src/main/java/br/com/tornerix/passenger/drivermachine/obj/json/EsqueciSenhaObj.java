/*
 * Sends the device user_id and the login whose password should be reset; it carries no password
 * and no reply field.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a new password for the given login.
 */
public class EsqueciSenhaObj extends DefaultObj {

	private static final long serialVersionUID = -6318204861421624996L;

	private String user_id;
	private String login;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
}
