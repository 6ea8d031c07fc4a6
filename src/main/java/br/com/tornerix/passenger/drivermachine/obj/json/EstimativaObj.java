package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a price estimate from a city and a distance (deprecated service).
 */
public class EstimativaObj extends DefaultObj {

	private static final long serialVersionUID = 6556446689746009462L;

	private String user_id;
	private String cidade_id;
	private Integer distancia_metros;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCidade_id() {
		return cidade_id;
	}
	public void setCidade_id(String cidade_id) {
		this.cidade_id = cidade_id;
	}
	public Integer getDistancia_metros() {
		return distancia_metros;
	}
	public void setDistancia_metros(Integer distancia_metros) {
		this.distancia_metros = distancia_metros;
	}
}
