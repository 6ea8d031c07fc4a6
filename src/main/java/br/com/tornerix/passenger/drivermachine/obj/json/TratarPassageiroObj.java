/*
 * A request holder for the passenger sign-up or profile-update call. Callers set op and whichever
 * fields that operation needs, and the nested DadosClienteJson carries the passenger's own fields
 * as the cliente object. Every field is a nullable String or object with a plain getter and
 * setter, and nothing here checks or fills them.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Passenger sign-up or profile update; op selects the operation.
 */
public class TratarPassageiroObj extends DefaultObj {

	/**
	 * Keep this value unless the serialised form is meant to change; a different id makes
	 * instances serialised earlier fail to deserialise.
	 */
	private static final long serialVersionUID = -6253438417090454437L;

	private String op;
	private String user_id;
	private DadosClienteJson cliente;
	private String sms_code;
	private String fb_access_token;
	private String txm_sms_token;
	private String versao;

	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public DadosClienteJson getCliente() {
		return cliente;
	}
	public void setCliente(DadosClienteJson cliente) {
		this.cliente = cliente;
	}
	/**
	 * Unlike every other accessor here, these two are camel-cased (getSmsCode) while the field
	 * keeps the name sms_code, so search for the camel-cased name.
	 */
	public String getSmsCode() {
		return sms_code;
	}
	public void setSmsCode(String sms_code) {
		this.sms_code = sms_code;
	}
	public String getFb_access_token() {
		return fb_access_token;
	}
	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}
	public String getTxm_sms_token() {
		return txm_sms_token;
	}
	public void setTxm_sms_token(String txm_sms_token) {
		this.txm_sms_token = txm_sms_token;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}

	/**
	 * Passenger data, sent as the cliente JSON.
	 */
	public static class DadosClienteJson implements Serializable {

		private String id;
		private String nome;
		private String email;
		private String telefone;
		private String senha;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getTelefone() {
			return telefone;
		}
		public void setTelefone(String telefone) {
			this.telefone = telefone;
		}
		public String getSenha() {
			return senha;
		}
		public void setSenha(String senha) {
			this.senha = senha;
		}
	}
}
