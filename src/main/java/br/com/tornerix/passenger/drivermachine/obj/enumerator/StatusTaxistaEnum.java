/*
 * Lists a driver's account states with their one-letter codes and converts a code back to its
 * constant.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum {

	ATIVO                 ("A"),
	REJEITADO             ("R"),
	INATIVO               ("I"),
	SUSPENSO              ("S"),
    AGUARDANDO_ATIVACAO   ("G");
	

    private String status;

    private StatusTaxistaEnum(String status) {
        this.status = status;
    }

    public String getData() {
        return this.status;
    }


    /**
     * Matches by code, not by constant name, so "A" gives ATIVO while "ATIVO" gives null.
     */
    public static StatusTaxistaEnum getEnumData(String data) {

        if(ATIVO.getData().equals(data))
            return ATIVO;
        else if(REJEITADO.getData().equals(data))
            return REJEITADO;
        else if(INATIVO.getData().equals(data))
            return INATIVO;
        else if(SUSPENSO.getData().equals(data))
            return SUSPENSO;
        else if(AGUARDANDO_ATIVACAO.getData().equals(data))
            return AGUARDANDO_ATIVACAO;

        // Null and unrecognised codes end here.
        return null;
    }
}
