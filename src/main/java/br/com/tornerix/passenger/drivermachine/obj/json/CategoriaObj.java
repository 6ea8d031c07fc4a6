/*
 * Describes one category with an id, a name, a padrao flag and a nested tariff object. isDefault
 * turns the nullable padrao Integer into a plain boolean.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

public class CategoriaObj {

	private String id;
	private String nome;
	private Integer padrao;
	private TarifaObj tarifaCategoria;
	
	
	public String getNome() {
		return nome;
	}



	public void setNome(String nome) {
		this.nome = nome;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public TarifaObj getTarifaCategoria() {
		return tarifaCategoria;
	}



	public void setTarifaCategoria(TarifaObj tarifaCategoria) {
		this.tarifaCategoria = tarifaCategoria;
	}



	public Integer getPadrao() {
		return padrao;
	}



	public void setPadrao(Integer padrao) {
		this.padrao = padrao;
	}



	/**
	 * True only for a non-null padrao equal to 1: null gives false, 0 gives false, 1 gives true
	 * and 2 gives false.
	 */
	public boolean isDefault() {
		return padrao != null && padrao.equals(1);
	}



	/**
	 * Holds the category's tariff values as nullable Float fields, so an absent value stays null
	 * rather than becoming 0.
	 */
	private class TarifaObj {
		String nome;
		Float valor_minimo;
		Float valor_bandeirada;
		Float valor_km;
		Float valor_minuto;
		Float valor_hora_parada;
	}
}
