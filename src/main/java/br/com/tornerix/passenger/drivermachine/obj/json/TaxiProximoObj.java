/*
 * Sends user_id with a point and reads back an array of TaxiJson entries, along with a
 * force_logout flag and a message. Only the request fields have setters.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for the taxis near a point; the reply may also order a forced logout with a message.
 */
public class TaxiProximoObj extends DefaultObj {

	private static final long serialVersionUID = -3314765778792488965L;

	private String user_id;
	private Double lat;
	private Double lng;
	/**
	 * Primitive boolean, so it stays false unless filled and can never be null.
	 */
	private boolean force_logout;
	private String message;
	private TaxiJson[] response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public Double getLatitude() {
		return lat;
	}
	public void setLatitude(Double lat) {
		this.lat = lat;
	}
	public Double getLongitude() {
		return lng;
	}
	public void setLongitude(Double lng) {
		this.lng = lng;
	}
	public boolean getForce_logout() {
		return force_logout;
	}
	public String getMessage() {
		return message;
	}
	public TaxiJson[] getResponse() {
		return response;
	}

	/**
	 * One nearby taxi.
	 */
	public static class TaxiJson implements Serializable {

		private String taxista_id;
		private Double lat;
		/**
		 * Boxed, so a taxi without coordinates yields null here.
		 */
		private Double lng;

		public String getTaxista_id() {
			return taxista_id;
		}
		public Double getLat() {
			return lat;
		}
		public Double getLng() {
			return lng;
		}
	}
}
