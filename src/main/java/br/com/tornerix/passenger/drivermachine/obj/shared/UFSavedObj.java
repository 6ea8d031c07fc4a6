/*
 * Keeps the state-list reply as one JSON string in a single shared instance, stored under the key
 * UFSavedObj_ufJson. carregar reads the key once per process. setUfJson changes only memory, so
 * salvar must follow for a new list to last across restarts.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cached state (UF) list reply, so the list is asked from the server only once.
 */
public class UFSavedObj {
    static private UFSavedObj instance;
    private UFSavedObj() {}

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString("UFSavedObj" + "_ufJson", ufJson);

        editor.commit();
    }

    static synchronized public UFSavedObj carregar(Context context) {
        if(instance == null){
            instance = new UFSavedObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.ufJson = sp.getString("UFSavedObj" + "_ufJson", null);
        }

        return instance;
    }

    /**
     * Clears memory and removes the key, so a later carregar, even after a restart, finds no list.
     */
    public void apagar(Context context) {
        ufJson = null;

        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        sp.edit().remove("UFSavedObj" + "_ufJson").commit();
    }

    private String ufJson;

    public String getUfJson() {
        return ufJson;
    }

    public void setUfJson(String ufJson) {
        this.ufJson = ufJson;
    }
}
