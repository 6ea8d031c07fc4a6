/*
 * Maps a taxi's busy or free state to its one-letter code and to a localized label.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;

public enum StatusTaxiEnum {

	OCUPADO   ("O"),
	LIVRE     ("L");

    private String status;

    private StatusTaxiEnum(String status) {
        this.status = status;
    }

    public  String getData(){
        return this.status;
    }

    /**
     * Returns null for a null or unknown code instead of throwing, unlike valueOf.
     */
    public static StatusTaxiEnum getEnumData(String data){
        if (OCUPADO.getData().equals(data))
            return OCUPADO;
        else if (LIVRE.getData().equals(data))
            return LIVRE;

        return null;
    }

    public static String getText(String data, Context context){
        if (OCUPADO.getData().equals(data))
            return context.getResources().getString(R.string.ocupado);
        else if (LIVRE.getData().equals(data))
            return context.getResources().getString(R.string.livre);

        // A null or unknown code gives an empty label, so callers can show the result without a
        // null check.
        return "";
    }
}
