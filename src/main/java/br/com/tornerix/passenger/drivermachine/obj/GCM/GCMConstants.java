/*
 * Keys and codes for push payloads: push-type codes with null-safe checks, short field names,
 * event-type codes, and request status codes taken from StatusSolicitacaoEnum. Because the status
 * codes come from the enum, they stay in step with it. Each helper compares a payload's push type
 * against one code and returns false when the payload is null.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {
	
	public static final String PUSH_TYPE_MENSAGEM_NOVA = "211";
	public static final String PUSH_TYPE_MENSAGEM_NOVA_SOLICITACAO_FINALIZADA = "212";
	public static final String PUSH_TYPE_AUTORIZACAO = "29";
	public static final String PUSH_TYPE_FCM_PING = "31";
	
	/**
	 * The constant is the receiver of equals, so a null push type also yields false instead of
	 * throwing.
	 */
	public static boolean isMensagemNova(PushPayloadObj push) {
		if (push==null) return false;
		if (PUSH_TYPE_MENSAGEM_NOVA.equals(push.getPushType())) return true;
		return false;
	}
	
	/**
	 * Same pattern as isMensagemNova, matched against the ping code.
	 */
	public static boolean isFcmPing(PushPayloadObj push) {
		if (push==null) return false;
		if (GCMConstants.PUSH_TYPE_FCM_PING.equals(push.getPushType())) return true;
		return false;
	}
		
	
	public static final String GCM_FIELD_SOLICITACAO_ID = "sid";
	public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq";
	
	public static final String GCM_FIELD_NAO_LIDAS = "nl";
	public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";
	
	public static final String GCM_FIELD_TIPO_EVENTO = "tp";
	public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";
	public static final String GCM_FIELD_DATETIME = "dt";
	public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";
	
	public static final String GCM_FIELD_LATITUDE = "lat";
	public static final String GCM_FIELD_LONGITUDE = "lng";
	
	public static final String GCM_FIELD_CONVERSA_ID = "cid";
	
	public static final String GCM_FIELD_ID = "id";
	public static final String GCM_FIELD_TIPO_PUSH = "pid";
	
	
	public static final String GCM_FIELD_DISTANCE_KM = "dkm"; //distance in km between the driver to the passenger  solicitation
	
	public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";
	public static final String GCM_FIELD_TICKET_STATUS = "stk";

	public static final String GCM_FIELD_MESSAGE = "message";


	/**
	 * Event-type codes; as Strings they must be compared with equals, not ==.
	 */
	public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1";
	public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2";
	public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3";
	
	/**
	 * Evaluated once when the class initialises. The plain pending constant takes DISTRIBUINDO's
	 * code, and PENDENTE's code sits under the _OLD name.
	 */
	public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.DISTRIBUINDO.getData();
	public static final String GCM_STATUS_SOLICITACAO_PENDENTE_OLD = StatusSolicitacaoEnum.PENDENTE.getData();
	public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();
	public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();
	public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();
	public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();
	public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();
	public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();
}
