/*
 * Carries login input set through setters: login and senha or an fb_access_token, plus app
 * version, device model, OS version and carrier. The passenger returned in response is exposed
 * through a getter only. The nested ClienteJson is read-only, since none of its fields has a
 * setter.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Passenger login; the reply carries the passenger's data.
 */
public class LoginObj extends DefaultObj {

	private static final long serialVersionUID = -2199596294755681734L;

	private String user_id;
	private String login;
	private String senha;
	private String versao;
	private String fb_access_token;
	private String modelo;
	private String versao_so;
	private String operadora;
	private ClienteJson response;

	/**
	 * Explicit no-argument constructor that leaves every field null.
	 */
	public LoginObj() {
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getSenha() {
		return senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}
	/**
	 * Reads fb_access_token; the getter uses camel case while its setter keeps the underscore.
	 */
	public String getFbAccessToken() {
		return fb_access_token;
	}
	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	public String getVersao_so() {
		return versao_so;
	}
	public void setVersao_so(String versao_so) {
		this.versao_so = versao_so;
	}
	public String getOperadora() {
		return operadora;
	}
	public void setOperadora(String operadora) {
		this.operadora = operadora;
	}
	public ClienteJson getResponse() {
		return response;
	}

	/**
	 * The logged-in passenger.
	 */
	public static class ClienteJson implements Serializable {

		private String cliente_id;
		private String nome;
		private String email;
		private String telefone;
		/**
		 * Boxed Boolean, so it is null when absent. Testing it with if (getExigir_ativacao())
		 * throws NullPointerException on null; use Boolean.TRUE.equals instead.
		 */
		private Boolean exigir_ativacao;

		public String getCliente_id() {
			return cliente_id;
		}
		public String getNome() {
			return nome;
		}
		public String getEmail() {
			return email;
		}
		public String getTelefone() {
			return telefone;
		}
		public Boolean getExigir_ativacao() {
			return exigir_ativacao;
		}
	}
}
