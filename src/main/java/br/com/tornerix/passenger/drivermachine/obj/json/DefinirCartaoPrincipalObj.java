/*
 * Sends the device user_id and the cartao_cliente_id of the card that should become the main one;
 * it declares no response field of its own.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Makes one of the passenger's cards the main one.
 */
public class DefinirCartaoPrincipalObj extends DefaultObj {

	private static final long serialVersionUID = -3828374679709590857L;

	private String user_id;
	private String cartao_cliente_id;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCartao_cliente_id() {
		return cartao_cliente_id;
	}
	public void setCartao_cliente_id(String cartao_cliente_id) {
		this.cartao_cliente_id = cartao_cliente_id;
	}
}
