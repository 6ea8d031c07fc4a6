/*
 * Holds the on/off state of request filters in a map keyed by each filter's string identifier,
 * stored as one boolean preference per key. carregar builds the map only on its first call, so a
 * filtros array passed on a later call is ignored. setValue edits the map, and salvar writes every
 * entry back.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;

import java.util.HashMap;

public class FiltrosSolicitacaoSetupObj {

    static private FiltrosSolicitacaoSetupObj instance;
    private FiltrosSolicitacaoSetupObj() {}

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Every map key is written, including keys added through setValue that were not in the
        // original filtros array.
        for (String key : filtrosAtivos.keySet()) {
            editor.putBoolean("FiltrosSolicitacaoSetupObj_" + key, filtrosAtivos.get(key));
        }

        editor.commit();
    }

    static public FiltrosSolicitacaoSetupObj carregar(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros) {
        if(instance == null){
            instance = new FiltrosSolicitacaoSetupObj();
            instance.filtrosAtivos = new HashMap<>();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            for(int i=0; i<filtros.length; i++) {
                String key = filtros[i].getStringIdentifier();
                // A filter that was never saved starts as false.
                Boolean value = sp.getBoolean("FiltrosSolicitacaoSetupObj_" + key, false);
                instance.filtrosAtivos.put(key, value);
            }
        }

        return instance;
    }

    private HashMap<String, Boolean> filtrosAtivos;

    public HashMap<String, Boolean> getFiltrosAtivos() {
        return filtrosAtivos;
    }

    public boolean getValue(String key) {
        if(filtrosAtivos == null) return false;
        // Unknown keys read as false instead of failing when a null Boolean is unboxed.
        if(filtrosAtivos.get(key) == null) return false;

        return filtrosAtivos.get(key);
    }

    public void setValue(String key, boolean value) {
        filtrosAtivos.put(key, value);
    }
}
