/*
 * Serializable holder for the fields of a push message, each kept as a String. MessageController
 * reads tipoPush, solicitacaoId, mensagemNaoLidas and tipoEvento from it.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

public class PushPayloadObj implements Serializable{
    /**
     * Fixed serialization id, so Java serialization does not reject instances written before a
     * compatible change to the class.
     */
    private static final long serialVersionUID = -5418400895483177023L;
    /**
     * Unread message count as sent in the push. It is copied into the persisted request only for a
     * new-message push that matches the accepted request.
     */
    private String mensagemNaoLidas;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getPushExpirationDate() {
        return pushExpirationDate;
    }

    public void setPushExpirationDate(String pushExpirationDate) {
        this.pushExpirationDate = pushExpirationDate;
    }

    private String message;
    private String distanceKm;
    private String pushExpirationDate;
    private String tipoFinalizacao;
    private String dateTime;

    private String id;
    /**
     * Compared with the persisted request id before the unread count is stored.
     */
    private String solicitacaoId;
    /**
     * Sent back as the push id in the receipt ping built by MessageController.notificationFcmPing.
     */
    private String tipoEvento;
    private String status;
    private String registroCorrida;
    private String latitude;
    private String longitude;
    private String ticketStatus;
    /**
     * Push type, read through getPushType and compared with GCMConstants.PUSH_TYPE_MENSAGEM_NOVA
     * to tell message pushes apart.
     */
    private String tipoPush;
	private String cid;
    private String ultimoSequencial;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegistroCorrida() {
        return registroCorrida;
    }

    public void setRegistroCorrida(String registroCorrida) {
        this.registroCorrida = registroCorrida;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTipoFinalizacao() {
        return tipoFinalizacao;
    }

    public void setTipoFinalizacao(String tipoFinalizacao) {
        this.tipoFinalizacao = tipoFinalizacao;
    }

    /**
     * Returns tipoPush. The matching setter is named setTipoPush, not setPushType.
     */
    public String getPushType() {
        return tipoPush;
    }

    public void setTipoPush(String tipoPush) {
        this.tipoPush = tipoPush;
    }

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

    public void setUltimoSequencial(String ultimoSequencial) {
        this.ultimoSequencial = ultimoSequencial;
    }

    public String getUltimoSequencial() {
        return ultimoSequencial;
    }

    public void setMensagemNaoLidas(String mensagemNaoLidas) {
        this.mensagemNaoLidas = mensagemNaoLidas;
    }

    public String getMensagemNaoLidas(){
        return mensagemNaoLidas;
    }

}
