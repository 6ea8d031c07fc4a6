/*
 * Caches the messaging registration token and a version number in one lazily built instance,
 * backed by the private SHARED_PREFS preferences file. carregar reads both values only on its
 * first call, with an empty token and version 0 as defaults. Later changes reach storage only
 * through salvar.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {

    static private FcmConfigObj instance;

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString("Configuracao_registrationID", token);
        editor.putInt("Configuracao_version", getVersion());

        // commit writes synchronously, so the stored values are in place when salvar returns.
        editor.commit();
    }

    static synchronized public FcmConfigObj carregar(Context context) {
        if(instance == null){
            instance = new FcmConfigObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.setToken(sp.getString("Configuracao_registrationID", ""));
            instance.setVersion(sp.getInt("Configuracao_version", 0));
        }

        return instance;
    }


    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
