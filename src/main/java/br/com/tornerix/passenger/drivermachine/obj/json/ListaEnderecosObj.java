/*
 * Sends user_id and cliente_id and reads an array of addresses into response. A separate static
 * field holds one array shared by every instance and by any code calling the static accessors.
 * Nothing in this class copies response into that field: a caller must pass an array to
 * setStaticResponse.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The passenger's saved addresses; the last list received is kept in a static holder.
 */
public class ListaEnderecosObj extends DefaultObj {

	private static final long serialVersionUID = 5736361530017530676L;

	/**
	 * Static, so it is not part of any instance's serialized form and a deserialized object never
	 * restores it.
	 */
	private static EnderecoJson[] staticResponse;

	private String user_id;
	private String cliente_id;
	private EnderecoJson[] response;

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
	public EnderecoJson[] getResponse() {
		return response;
	}

	public static EnderecoJson[] getStaticResponse() {
		return staticResponse;
	}
	/**
	 * Stores the array reference itself, so later changes to the caller's array show through
	 * getStaticResponse; passing null clears it.
	 */
	public static void setStaticResponse(EnderecoJson[] response) {
		staticResponse = response;
	}

	/**
	 * A saved or nearby address.
	 */
	public static class EnderecoJson implements Serializable {

		private String id;
		private String apelido;
		private String endereco;
		/**
		 * Boxed Double, where null means no coordinate, so check it before doing arithmetic.
		 */
		private Double lat;
		private Double lng;
		private String place_id;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getApelido() {
			return apelido;
		}
		public void setApelido(String apelido) {
			this.apelido = apelido;
		}
		public String getEndereco() {
			return endereco;
		}
		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}
		public Double getLat() {
			return lat;
		}
		public void setLat(Double lat) {
			this.lat = lat;
		}
		public Double getLng() {
			return lng;
		}
		public void setLng(Double lng) {
			this.lng = lng;
		}
		public void setPlaceId(String place_id) {
			this.place_id = place_id;
		}
	}
}
