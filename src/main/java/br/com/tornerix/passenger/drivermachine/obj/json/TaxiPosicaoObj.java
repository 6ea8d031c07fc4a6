/*
 * Sends user_id, a taxista_id and a point as lat and lng, and reads back one
 * TaxiProximoObj.TaxiJson. That is the same type used for each nearby taxi, so changes to it
 * affect both calls.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a driver's position; the reply carries it.
 */
public class TaxiPosicaoObj extends DefaultObj {

	private static final long serialVersionUID = -6613374596017638074L;

	private String user_id;
	private String taxista_id;
	/**
	 * Exposed as getLatitude and setLatitude rather than by the field name; lng works the same
	 * way.
	 */
	private Double lat;
	private Double lng;
	private TaxiProximoObj.TaxiJson response;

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
	public TaxiProximoObj.TaxiJson getResponse() {
		return response;
	}
}
