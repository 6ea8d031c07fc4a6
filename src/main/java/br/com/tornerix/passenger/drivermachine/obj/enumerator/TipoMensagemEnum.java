/*
 * Numbers the kinds of message sender from 1 to 6 and turns a numeric id string into a short
 * bracketed tag.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import br.com.tornerix.passenger.drivermachine.util.Util;

public enum TipoMensagemEnum {
    GESTOR_GERAL    (1),
    CLIENTE         (2),
    TAXISTA         (3),
    GESTOR_REVENDA  (4),
    GESTOR_BANDEIRA (5),
    GESTOR_EMPRESA  (6);

    private int tipo;

    private TipoMensagemEnum(int intTipo) {
        this.tipo = intTipo;
    }

    public int getID(){
        return this.tipo;
    }

    /**
     * Input that Util.ehNumeroValido rejects yields an empty string; a valid id is parsed and
     * compared against each constant in turn.
     */
    public static String getStringFromID(String id){
        if(!Util.ehNumeroValido(id))
            return "";

        if (Integer.valueOf(id) == GESTOR_GERAL.getID())
            return "(GG)";
        else if (Integer.valueOf(id) == CLIENTE.getID())
            return "(C)";
        else if (Integer.valueOf(id) == TAXISTA.getID())
            return "(T)";
        else if (Integer.valueOf(id) == GESTOR_REVENDA.getID())
            return "(GR)";
        else if (Integer.valueOf(id) == GESTOR_BANDEIRA.getID())
            return "(GB)";

        // Any other number, including 6 and out-of-range values such as 9, gets the GE tag.
        return "(GE)";
    }
}
