/*
 * Sends the user, client and ride ids and gets the driver back in response, typed as the same
 * TaxistaFavoritoJson that the favourites list uses.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for the details of the driver of a ride; the reply carries the driver.
 */
public class DetalhesTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -7546942363919820996L;

	private String user_id;
	private String cliente_id;
	private String id;
	private ListaTaxistasFavoritosObj.TaxistaFavoritoJson response;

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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ListaTaxistasFavoritosObj.TaxistaFavoritoJson getResponse() {
		return response;
	}
}
