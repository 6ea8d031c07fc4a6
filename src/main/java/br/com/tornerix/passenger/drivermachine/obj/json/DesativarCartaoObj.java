/*
 * Holds the user_id and cartao_cliente_id that identify a card to deactivate, plus a response of
 * type ClienteCartoesObj.CartaoObj for the card returned. Both ids are transient, so they are
 * skipped when the object is serialized.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteCartoesObj;

public class DesativarCartaoObj extends DefaultObj {

	private static final long serialVersionUID = -2723470920264585607L;

	private transient String user_id;
	private transient String cartao_cliente_id;
	
	/**
	 * Null until setResponse is called; its type is the card type nested in ClienteCartoesObj.
	 */
	private ClienteCartoesObj.CartaoObj response;
	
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
	
	public ClienteCartoesObj.CartaoObj getResponse() {
		return response;
	}
	public void setResponse(ClienteCartoesObj.CartaoObj response) {
		this.response = response;
	}
	
}
