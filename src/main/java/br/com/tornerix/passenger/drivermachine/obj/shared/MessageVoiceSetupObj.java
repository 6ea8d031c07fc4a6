/*
 * Stores one on/off flag under MessageVoiceSetupObj_ativo in the SHARED_PREFS file through a
 * lazily built shared instance. carregar reads the flag only on its first call, with false as the
 * default, and salvar writes the in-memory value back.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj {
    static private MessageVoiceSetupObj instance;
    private MessageVoiceSetupObj() {}

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("MessageVoiceSetupObj" + "_ativo", ativo);

        editor.commit();
    }

    static public MessageVoiceSetupObj carregar(Context context) {
        if(instance == null){
            instance = new MessageVoiceSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.ativo = sp.getBoolean("MessageVoiceSetupObj" + "_ativo", false);
        }

        return instance;
    }

    private Boolean ativo;

    public Boolean isAtivo() {
        return ativo;
    }

    /**
     * This changes memory only; call salvar to write the value to preferences.
     */
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

}
