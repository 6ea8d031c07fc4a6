/*
 * Carries a city lookup: uf_id is the input filter, and response holds the returned array of
 * CidadeJson entries. Each entry has an id, its own uf_id, a name and four Double fare values.
 * toString on an entry returns only the city name, so anything that shows entries through toString
 * shows their names.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class CidadeObj extends DefaultObj {

	private static final long serialVersionUID = 1681435898691734838L;

	
	/**
	 * Transient, so it is left out whenever this object is serialized, unlike response; a restored
	 * copy has uf_id null.
	 */
	private transient String uf_id;
	private CidadeJson[] response;
	
	public String getUf_id() {
		return uf_id;
	}
	public void setUf_id(String uf_id) {
		this.uf_id = uf_id;
	}
	public CidadeJson[] getResponse() {
		return response;
	}
	public void setResponse(CidadeJson[] response) {
		this.response = response;
	}

	/**
	 * Inner (non-static) class, so code that creates an entry by hand needs an enclosing
	 * CidadeObj, as in cidadeObj.new CidadeJson().
	 */
	public class CidadeJson implements Serializable {
		private String id;
		private String uf_id;
		private String nome_cidade;
		/**
		 * Fare values are Double objects, so a missing value is null, and unboxing it into a
		 * double throws NullPointerException.
		 */
		private Double valor_taxa_cobranca;
		private Double valor_bandeirada;
		private Double valor_kilometragem;
		private Double valor_parado;
		
		/**
		 * Returns nome_cidade as is, so an entry with no name yields null rather than the default
		 * Object text.
		 */
		@Override
		public String toString() {
			return nome_cidade;
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUf_id() {
			return uf_id;
		}
		public void setUf_id(String uf_id) {
			this.uf_id = uf_id;
		}
		public String getNome_cidade() {
			return nome_cidade;
		}
		public void setNome_cidade(String nome_cidade) {
			this.nome_cidade = nome_cidade;
		}
		public Double getValor_taxa_cobranca() {
			return valor_taxa_cobranca;
		}
		public void setValor_taxa_cobranca(Double valor_taxa_cobranca) {
			this.valor_taxa_cobranca = valor_taxa_cobranca;
		}
		public Double getValor_bandeirada() {
			return valor_bandeirada;
		}
		public void setValor_bandeirada(Double valor_bandeirada) {
			this.valor_bandeirada = valor_bandeirada;
		}
		public Double getValor_kilometragem() {
			return valor_kilometragem;
		}
		public void setValor_kilometragem(Double valor_kilometragem) {
			this.valor_kilometragem = valor_kilometragem;
		}
		public Double getValor_parado() {
			return valor_parado;
		}
		public void setValor_parado(Double valor_parado) {
			this.valor_parado = valor_parado;
		}
	}
	
}
