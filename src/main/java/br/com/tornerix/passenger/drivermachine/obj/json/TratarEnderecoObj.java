/*
 * The caller builds a MeuEnderecoObj with cliente_id, nickname, address text and coordinates,
 * attaches it with setEndereco beside user_id, and reads the saved address id from response.
 * MeuEnderecoObj is a separate type from ListaEnderecosObj.EnderecoJson: it adds cliente_id and
 * has no place_id. Moving an address between the two means copying fields one by one.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Creates or updates one of the passenger's saved addresses; the reply carries its id.
 */
public class TratarEnderecoObj extends DefaultObj {

	private static final long serialVersionUID = -460589307238722493L;

	private String user_id;
	private MeuEnderecoObj endereco;
	/**
	 * This is the nested RespostaJson below, distinct from SolicitarTaxiObj.RespostaJson in the
	 * same package, so qualify the name if both are needed.
	 */
	private RespostaJson response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public MeuEnderecoObj getEndereco() {
		return endereco;
	}
	public void setEndereco(MeuEnderecoObj endereco) {
		this.endereco = endereco;
	}
	public RespostaJson getResponse() {
		return response;
	}

	/**
	 * Saved address, sent as the endereco JSON; an empty id creates a new one.
	 */
	public static class MeuEnderecoObj implements Serializable {

		private String id;
		private String cliente_id;
		private String apelido;
		private String endereco;
		private Double lat;
		private Double lng;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCliente_id() {
			return cliente_id;
		}
		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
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
	}

	/**
	 * Id of the saved address.
	 */
	public static class RespostaJson implements Serializable {

		/**
		 * For a newly created address, this is where its assigned id is read back.
		 */
		private String id;

		public String getId() {
			return id;
		}
	}
}
