package br.com.tornerix.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A payment type offered by the brand; tipo is one of the code constants below.
 */
public class TipoPagamentoObj implements Serializable {

	private static final long serialVersionUID = -2332081225314401467L;

	/**
	 * One-letter codes matched exactly and case-sensitively by isTipo; DEBITO is "B", so "D" means
	 * DINHEIRO.
	 */
	public static final String DINHEIRO = "D";
	public static final String CREDITO = "C";
	public static final String DEBITO = "B";
	public static final String E_TICKET = "E";
	public static final String VOUCHER = "V";
	public static final String CARTAO_APP = "A";

	private String tipo;
	private String nome;
	private Integer padrao;

	public String getTipo() {
		return tipo;
	}
	public String getNome() {
		return nome;
	}
	public Integer getPadrao() {
		return padrao;
	}

	/**
	 * Only padrao 1 marks the default: 0, 2 and null all give false.
	 */
	public boolean isDefault() {
		return padrao != null && padrao == 1;
	}

	/**
	 * False when this tipo is null or the argument is null.
	 */
	public boolean isTipo(String tipo) {
		return this.tipo != null && this.tipo.equals(tipo);
	}

	/**
	 * Discount tied to a payment type.
	 */
	public static class DescontoObj implements Serializable {
	}
}
