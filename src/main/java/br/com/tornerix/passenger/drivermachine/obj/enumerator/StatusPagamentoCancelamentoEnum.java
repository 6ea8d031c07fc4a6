/*
 * Pairs the payment states of a cancellation with the one-letter codes that getData returns.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum StatusPagamentoCancelamentoEnum {
	AGUARDANDO_PAGAMENTO ("D"),
    FINALIZADO           ("F"),
	DESCARTADO           ("D");

    private String statusCancelamento;

    private StatusPagamentoCancelamentoEnum(String statusCancelamento) {
        this.statusCancelamento = statusCancelamento;
    }

    public  String getData(){
        return this.statusCancelamento;
    }
}
