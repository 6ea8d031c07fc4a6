package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Looks up a driver's registration by the driver id; the reply carries the driver.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 5550002303837182850L;

	private String user_id;
	/**
	 * The driver's id, not a ride id.
	 */
	private String id;
	/**
	 * The reply reuses the favourite-driver shape of ListaTaxistasFavoritosObj.
	 */
	private ListaTaxistasFavoritosObj.TaxistaFavoritoJson response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
