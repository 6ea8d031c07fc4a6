/*
 * Models a conversation with its id, tipo, closed flag, subject, last sequence number, unread
 * count and an array of MensagemJson messages. isGrupo derives the group check from tipo. The
 * push-payload constructor leaves every field at its default, so values arrive only through the
 * setters.
 */
package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.GCM.PushPayloadObj;

import java.io.Serializable;

public class Conversa implements Serializable {

	private static final long serialVersionUID = -417960079108273424L;

	private String id;
	private String tipo;
	private Boolean encerrada;
	private String assunto;
	/**
	 * ultimo_sequencial and nao_lidas are kept as strings, so any numeric use needs parsing by the
	 * caller.
	 */
	private String ultimo_sequencial;
	private String nao_lidas;
	private MensagemJson[] mensagens;
	
	// The push payload is not read; all fields stay unset.
	public Conversa(PushPayloadObj pushPayloadObj) {
	}
	
	/**
	 * Case-insensitive match on "G": "g" or "G" gives true, while null or any other text gives
	 * false.
	 */
	public boolean isGrupo(){
		return "G".equalsIgnoreCase(tipo);
	}
	
	public String getAssunto() {
		return assunto;
	}
	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}
	public String getUltimo_sequencial() {
		return ultimo_sequencial;
	}
	public void setUltimo_sequencial(String ultimo_sequencial) {
		this.ultimo_sequencial = ultimo_sequencial;
	}
	public String getNao_lidas() {
		return nao_lidas;
	}
	public void setNao_lidas(String nao_lidas) {
		this.nao_lidas = nao_lidas;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public Boolean getEncerrada() {
		return encerrada;
	}
	public void setEncerrada(Boolean encerrada) {
		this.encerrada = encerrada;
	}
	public MensagemJson[] getMensagens() {
		return mensagens;
	}
	public void setMensagens(MensagemJson[] mensagens) {
		this.mensagens = mensagens;
	}
	
	
}
