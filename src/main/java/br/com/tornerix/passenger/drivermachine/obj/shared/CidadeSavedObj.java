/*
 * Keeps one in-memory holder per state id, each backed by a SharedPreferences string under
 * SP_PREFIX plus that id. carregar creates the holder on the first request for an id and reads the
 * stored JSON. Later calls for the same id return that same object without reading storage again.
 * A new value therefore lasts across restarts only after setCidadeJson is followed by salvar, and
 * apagar clears both memory and storage.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Cached city-list reply of one state (uf), kept under a preference key per state id.
 */
public class CidadeSavedObj {
    /**
     * Only carregar reads or writes this map, under the class lock. apagar leaves its holder in
     * the map with a null JSON, so a later carregar for that id returns the emptied object.
     */
    static private HashMap<String, CidadeSavedObj> instances = new HashMap<>();
    private CidadeSavedObj() {}

    static private String SP_PREFIX = "CidadeSavedObj_cidadeJson_";

    private String ufId;

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(SP_PREFIX + ufId, cidadeJson);

        editor.commit();
    }

    static synchronized public CidadeSavedObj carregar(Context context, String ufId) {
        CidadeSavedObj instance = instances.get(ufId);
        if(instance == null){
            instance = new CidadeSavedObj();
            instance.ufId = ufId;

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.cidadeJson = sp.getString(SP_PREFIX + ufId, null);
            instances.put(ufId, instance);
        }

        return instance;
    }

    public void apagar(Context context) {
        cidadeJson = null;

        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        sp.edit().remove(SP_PREFIX + ufId).commit();
    }

    private String cidadeJson;

    public String getCidadeJson() {
        return cidadeJson;
    }

    public void setCidadeJson(String cidadeJson) {
        this.cidadeJson = cidadeJson;
    }
}
