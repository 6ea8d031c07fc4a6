/*
 * Holds a list of rides as a three-level tree: response is an array of CorridaJson, each ride
 * holds EventoSolicitacao entries, and each event holds TaxistaEventoSolicitacao entries with a
 * taxista_id, lat, lng and distancia_km. taxista_id and user_id are transient, so only response
 * survives serialization of this object. All nested types are inner classes, so building them by
 * hand needs an enclosing instance at each level.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

public class CorridasDisponiveisObj extends DefaultObj {

	private static final long serialVersionUID = 6569270775961491395L;

	/**
	 * Transient inputs: they are left out when the object is serialized, so after a round trip
	 * they are null while response remains.
	 */
	private transient String taxista_id;
	private transient String user_id;
	/**
	 * Stays null when nothing was set, so code that iterates it must check for null first.
	 */
	private CorridaJson[] response;
	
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
	
	public CorridaJson[] getResponse() {
		return response;
	}
	public void setResponse(CorridaJson[] response) {
		this.response = response;
	}
	
	public class CorridaJson{
		private String id;
		/**
		 * Boxed Boolean: it is null when absent, so testing it directly in an if throws
		 * NullPointerException on unboxing.
		 */
		private Boolean cliente_especificou_taxista;		
		private EventoSolicitacao[] eventoSolicitacaos;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public Boolean getCliente_especificou_taxista() {
			return cliente_especificou_taxista;
		}
		public void setCliente_especificou_taxista(
				Boolean cliente_especificou_taxista) {
			this.cliente_especificou_taxista = cliente_especificou_taxista;
		}
		public EventoSolicitacao[] getEventoSolicitacaos() {
			return eventoSolicitacaos;
		}
		public void setEventoSolicitacaos(EventoSolicitacao[] eventoSolicitacaos) {
			this.eventoSolicitacaos = eventoSolicitacaos;
		}
	}
	
	/**
	 * Declared at the outer level rather than inside CorridaJson, so each instance belongs to a
	 * CorridasDisponiveisObj, not to a ride.
	 */
	public class EventoSolicitacao{
		private String id;
		private String tipo_evento_solicitacao;
		/**
		 * data_hora is stored as text; no parsing or time zone handling happens here.
		 */
		private String data_hora;
		
		private TaxistaEventoSolicitacao[] taxistaEventoSolicitacaos;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTipo_evento_solicitacao() {
			return tipo_evento_solicitacao;
		}
		public void setTipo_evento_solicitacao(String tipo_evento_solicitacao) {
			this.tipo_evento_solicitacao = tipo_evento_solicitacao;
		}
		public String getData_hora() {
			return data_hora;
		}
		public void setData_hora(String data_hora) {
			this.data_hora = data_hora;
		}
		public TaxistaEventoSolicitacao[] getTaxistaEventoSolicitacaos() {
			return taxistaEventoSolicitacaos;
		}
		public void setTaxistaEventoSolicitacaos(
				TaxistaEventoSolicitacao[] taxistaEventoSolicitacaos) {
			this.taxistaEventoSolicitacaos = taxistaEventoSolicitacaos;
		}
		
		/**
		 * Nested inside EventoSolicitacao, so creating one by hand takes evento.new
		 * TaxistaEventoSolicitacao(), and evento itself needs an enclosing CorridasDisponiveisObj.
		 */
		public class TaxistaEventoSolicitacao{
			private String id;
			private String taxista_id;
			/**
			 * lat, lng and distancia_km are nullable Double values with no range check.
			 */
			private Double lat;
			private Double lng;
			private Double distancia_km;
			public String getId() {
				return id;
			}
			public void setId(String id) {
				this.id = id;
			}
			public String getTaxista_id() {
				return taxista_id;
			}
			public void setTaxista_id(String taxista_id) {
				this.taxista_id = taxista_id;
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
			public Double getDistancia_km() {
				return distancia_km;
			}
			public void setDistancia_km(Double distancia_km) {
				this.distancia_km = distancia_km;
			}
		}
	}
}
