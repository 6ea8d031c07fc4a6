/*
 * Holds the one-letter codes for the ride markers and picks the next marker a driver should
 * record, based on the last marker stored on the request.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import br.com.tornerix.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.util.Util;

/**
 * Marcador de chegada/entrega aos/dos passageiros
 */

public enum RegistroCorridaEnum {

    	CHEGADA_AO_LOCAL            ("C"),
		TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
		PASSAGEIRO_MARCA_QUE_ENTROU ("P"),
		SAIDA_PASSAGEIRO            ("S"),
		ARREDORES_DO_LOCAL          ("A");

    private String registro;

    private RegistroCorridaEnum(String registro) {
        this.registro = registro;
    }

    public  String getData(){
        return this.registro;
    }

    /**
     * Walks the marker sequence C, then E, then S: a missing or empty marker gives C, C gives E,
     * and E gives S.
     */
    public static String getProximoRegistroTaxista(SolicitacaoSetupObj solObj){
        String registro = null;

        RegistroCorridaObj registroCorridaObj = solObj.getRegistroCorrida();

        if(registroCorridaObj == null || Util.ehVazio(registroCorridaObj.getRegistro())){
            registro = CHEGADA_AO_LOCAL.getData();
        }else{
            if(CHEGADA_AO_LOCAL.getData().equals(registroCorridaObj.getRegistro())){

                registro = TAXI_MARCA_PASSAGEIRO_ENTROU.getData();

            }else if(TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(registroCorridaObj.getRegistro())){

                registro = SAIDA_PASSAGEIRO.getData();

            }else if(PASSAGEIRO_MARCA_QUE_ENTROU.getData().equals(registroCorridaObj.getRegistro())){
                // When the passenger has marked boarding, the next step depends on the request
                // status. Accepted (A) means the driver still confirms boarding with E, and any
                // other status skips to S. A missing request or status here throws.
                String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

                if(StatusSolicitacaoEnum.ACEITO.getData().equals(status)){
                    registro = TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
                }else{
                    registro = SAIDA_PASSAGEIRO.getData();
                }
            }
        }
        // Null when the stored marker is S, A or any unknown code, so callers must handle the case
        // of no next step.
        return registro;
    }
}
