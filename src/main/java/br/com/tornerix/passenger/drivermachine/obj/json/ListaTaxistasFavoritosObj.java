package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The passenger's favourite drivers.
 */
public class ListaTaxistasFavoritosObj extends DefaultObj {

	private static final long serialVersionUID = -6092709827777255353L;

	private String user_id;
	private String cliente_id;
	/**
	 * Null and empty both need handling before iterating.
	 */
	private TaxistaFavoritoJson[] response;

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
	public TaxistaFavoritoJson[] getResponse() {
		return response;
	}

	/**
	 * One favourite driver.
	 */
	public static class TaxistaFavoritoJson implements Serializable {

		/**
		 * Unlike the other list items, a driver here is keyed by taxista_id rather than id.
		 */
		private String taxista_id;
		private String nome;
		private String veiculo;
		private String placa;

		public String getTaxista_id() {
			return taxista_id;
		}
		public String getNome() {
			return nome;
		}
		public String getVeiculo() {
			return veiculo;
		}
		public String getPlaca() {
			return placa;
		}
	}
}
