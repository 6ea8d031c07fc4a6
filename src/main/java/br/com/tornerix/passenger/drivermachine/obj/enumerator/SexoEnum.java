/*
 * Recognises sex codes by their first letter, case-insensitively, and turns them into localized
 * labels.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.Util;

public enum SexoEnum {
    MASCULINO ("M"),
    FEMININO  ("F");

    private String sexo;

    private SexoEnum(String sexo) {
        this.sexo = sexo;
    }

    public  String getData(){
        return this.sexo;
    }

    /**
     * Only the first character counts, so "f" and "Feminino" both match; empty input returns
     * false.
     */
    public static boolean isFeminino(String sexo){
        if(Util.ehVazio(sexo))
            return false;

        return (FEMININO.getData().equals(sexo.substring(0,1).toUpperCase()));
    }

    public static boolean isMasculino(String sexo){
        if(Util.ehVazio(sexo))
            return false;

        return (MASCULINO.getData().equals(sexo.substring(0,1).toUpperCase()));
    }

    /**
     * Anything that is not masculine, including empty or unknown input, gets the feminine label.
     */
    public static String getDescription(Context context, String sexo){
        if(isMasculino(sexo))
            return context.getResources().getString(R.string.masculino);
        else
            return context.getResources().getString(R.string.feminino);
    }
}
