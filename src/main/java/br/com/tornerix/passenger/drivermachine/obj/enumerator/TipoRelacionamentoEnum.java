/*
 * Codes for a relationship mark (blocked, cleared or favourite), with checks that read only the
 * first letter of a code.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import br.com.tornerix.passenger.drivermachine.util.Util;

public enum TipoRelacionamentoEnum {

	BLOQUEADO         ("B"),
    REMOVER_MARCACAO  ("N"),
	FAVORITO          ("F");

    private String tpRel;

    private TipoRelacionamentoEnum(String tpRel) {
        this.tpRel = tpRel;
    }

    public  String getData(){
        return this.tpRel;
    }

    /**
     * Case-insensitive on the first character, so "f" and "Fav" both count as favourite, and empty
     * input gives false.
     */
    public static boolean isFavorito(String tpRel){
        if(Util.ehVazio(tpRel))
            return false;

        return (FAVORITO.getData().equals(tpRel.substring(0,1).toUpperCase()));
    }

    public static boolean isBloqueado(String tpRel){
        if(Util.ehVazio(tpRel))
            return false;

        return (BLOQUEADO.getData().equals(tpRel.substring(0,1).toUpperCase()));
    }
}
