/*
 * Holds the card details the passenger typed (number, holder name, expiry month and year,
 * verification code) together with the user and client ids. The created card comes back as a
 * ClienteCartoesObj.CartaoObj in response.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteCartoesObj;

/**
 * Registers a payment card for the passenger; the reply carries the new card.
 */
public class CadastroCartaoObj extends DefaultObj {

	private static final long serialVersionUID = 1150839691789098209L;

	private String user_id;
	private String numero_cartao;
	private String nome_portador;
	/**
	 * Month and year are separate strings, so their format, such as a two-digit or four-digit
	 * year, is whatever the caller puts in.
	 */
	private String mes_expiracao;
	private String ano_expiracao;
	private String codigo_verificacao;
	private String cliente_id;
	/**
	 * Has no setter; it is only read back after the request.
	 */
	private ClienteCartoesObj.CartaoObj response;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNumero_cartao() {
		return numero_cartao;
	}
	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}
	public String getNome_portador() {
		return nome_portador;
	}
	public void setNome_portador(String nome_portador) {
		this.nome_portador = nome_portador;
	}
	public String getMes_expiracao() {
		return mes_expiracao;
	}
	public void setMes_expiracao(String mes_expiracao) {
		this.mes_expiracao = mes_expiracao;
	}
	public String getAno_expiracao() {
		return ano_expiracao;
	}
	public void setAno_expiracao(String ano_expiracao) {
		this.ano_expiracao = ano_expiracao;
	}
	public String getCodigo_verificacao() {
		return codigo_verificacao;
	}
	public void setCodigo_verificacao(String codigo_verificacao) {
		this.codigo_verificacao = codigo_verificacao;
	}
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	public ClienteCartoesObj.CartaoObj getResponse() {
		return response;
	}
}
