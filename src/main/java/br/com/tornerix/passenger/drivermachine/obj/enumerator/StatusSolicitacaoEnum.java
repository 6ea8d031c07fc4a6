/*
 * Holds the one-letter codes for a ride request's lifecycle and offers checks against the status
 * stored on the request. getEnumData turns a code back into its constant. The context-based checks
 * load the saved request themselves, while the others take a setup object that is already loaded.
 * All of them swallow exceptions from the getter chain, so a missing request or status reads as
 * false instead of failing.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

public enum StatusSolicitacaoEnum {
	PENDENTE   	           ("P"),
	DISTRIBUINDO 	       ("D"),
    AGUARDANDO_LIBERACAO   ("L"),
    AGUARDANDO_ACEITE      ("G"),
	ACEITO 				   ("A"),
	EM_ANDAMENTO 	       ("E"),
	FINALIZADO 		       ("F"),
	NAO_ATENDIDO		   ("N"),
	CANCELADO 		       ("C");

    private String status;

    private StatusSolicitacaoEnum(String status) {
        this.status = status;
    }

    public  String getData(){
        return this.status;
    }

    /**
     * Compares the code against each constant in declaration order; a null or unknown code falls
     * through to null.
     */
    public static StatusSolicitacaoEnum getEnumData(String data) {

        if (PENDENTE.getData().equals(data))
            return PENDENTE;
        else if (DISTRIBUINDO.getData().equals(data))
            return DISTRIBUINDO;
        else if (AGUARDANDO_LIBERACAO.getData().equals(data))
            return AGUARDANDO_LIBERACAO;
        else if (AGUARDANDO_ACEITE.getData().equals(data))
            return AGUARDANDO_ACEITE;
        else if (ACEITO.getData().equals(data))
            return ACEITO;
        else if (EM_ANDAMENTO.getData().equals(data))
            return EM_ANDAMENTO;
        else if (FINALIZADO.getData().equals(data))
            return FINALIZADO;
        else if (NAO_ATENDIDO.getData().equals(data))
            return NAO_ATENDIDO;
        else if (CANCELADO.getData().equals(data))
            return CANCELADO;

        return null;
    }

    /**
     * Active means P, D, G, A or E, while L (awaiting release), F, N and C are not counted.
     */
    public static boolean isSolicitacaoAtiva(Context context){
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        // Any exception from the getter chain, such as a missing request or status, is swallowed
        // and the method returns false.
        try {
            String statusSolicitacao = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

            return  ACEITO.getData().equals(statusSolicitacao) || AGUARDANDO_ACEITE.getData().equals(statusSolicitacao)
                   || DISTRIBUINDO.getData().equals(statusSolicitacao) || PENDENTE.getData().equals(statusSolicitacao)
                   || EM_ANDAMENTO.getData().equals(statusSolicitacao);
        } catch (Exception e) {}

        return false;
    }

    /**
     * Accepted covers both A and E, so a ride already under way still counts as accepted.
     */
    public static boolean isSolicitacaoAceita(Context context){
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        try {
            String statusSolicitacao = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

            return  ACEITO.getData().equals(statusSolicitacao) || EM_ANDAMENTO.getData().equals(statusSolicitacao);

        } catch (Exception e) {}

        return false;
    }

    /**
     * The setup-object checks below catch Throwable, which also covers a null solObj, and return
     * false in that case.
     */
    public static boolean isSolicitacaoPendente(SolicitacaoSetupObj solObj){
        try {
            return PENDENTE.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Each single-status check compares against a different code, so at most one of them is true
     * for a given stored status.
     */
    public static boolean isDistribuindo(SolicitacaoSetupObj solObj){
        try {
            return DISTRIBUINDO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAguardandoLiberacao(SolicitacaoSetupObj solObj){
        try {
            return AGUARDANDO_LIBERACAO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAguardandoAceite(SolicitacaoSetupObj solObj){
        try {
            return AGUARDANDO_ACEITE.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAceito(SolicitacaoSetupObj solObj){
        try {
            return ACEITO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isEmAndamento(SolicitacaoSetupObj solObj){
        try {
            return EM_ANDAMENTO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isFinalizado(SolicitacaoSetupObj solObj){
        try {
            return FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isCancelado(SolicitacaoSetupObj solObj){
        try {
            return CANCELADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isNaoAtendido(SolicitacaoSetupObj solObj){
        try {
            return NAO_ATENDIDO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }
}
