/*
 * Holds a vehicle lookup: the constructors fill the transient user_id plus either taxista_id or
 * placa. response carries the returned DadosVeiculo with its id, placa, passageiros, wheelchair
 * flag and modelo. The transient inputs are left out when the object is serialized, so only
 * response remains.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

public class DadosVeiculoObj extends DefaultObj {

	private static final long serialVersionUID = -4104962196013838431L;

	private transient String user_id;
	private transient String taxista_id;
	private transient String placa;
	
	private DadosVeiculo response;
	
	/**
	 * Converts the Integer with String.valueOf, so 42 becomes "42" and a null Integer variable
	 * becomes the text "null"; placa stays null. A literal null as the second argument does not
	 * compile, because it matches both this constructor and the String overload.
	 */
	public DadosVeiculoObj(String user_id, Integer taxistaId) {
		super();
		this.user_id = user_id;
		this.taxista_id = String.valueOf(taxistaId);
	}
	
	/**
	 * Sets placa and leaves taxista_id null, the opposite of the other two-argument constructor.
	 */
	public DadosVeiculoObj(String user_id, String placa) {
		super();
		this.user_id = user_id;
		this.placa = placa;
	}

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public DadosVeiculoObj() {
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	
	public String getPlaca() {
		return placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public DadosVeiculo getResponse() {
		return response;
	}
	public void setResponse(DadosVeiculo response) {
		this.response = response;
	}

	public class DadosVeiculo {
		private String id;
		private String placa;
		/**
		 * passageiros is a string, not a number, so a count needs parsing.
		 */
		private String passageiros;
		private Boolean adaptado_cadeirante; 
		private String modelo;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPlaca() {
			return placa;
		}
		public void setPlaca(String placa) {
			this.placa = placa;
		}
		public String getPassageiros() {
			return passageiros;
		}
		public void setPassageiros(String passageiros) {
			this.passageiros = passageiros;
		}
		public Boolean getAdaptado_cadeirante() {
			return adaptado_cadeirante;
		}
		public void setAdaptado_cadeirante(Boolean adaptado_cadeirante) {
			this.adaptado_cadeirante = adaptado_cadeirante;
		}
		public String getModelo() {
			return modelo;
		}
		public void setModelo(String modelo) {
			this.modelo = modelo;
		}
	}
}
