package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cached id and name of the driver of the current ride, read from preferences once per process.
 */
public class TaxiSetupObj {
    static private TaxiSetupObj instance;
    private TaxiSetupObj() {}

    /**
     * The instance is never reloaded, so preference changes after the first call are not seen.
     */
    static synchronized public TaxiSetupObj carregar(Context context) {
        if(instance == null){
            instance = new TaxiSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.taxistaID = sp.getString("TaxiSetupObj" + "_taxistaID", null);
            instance.nome = sp.getString("TaxiSetupObj" + "_nome", null);
        }

        return instance;
    }

    private String taxistaID;

    private String nome;

    public String getNome() {
        return nome;
    }
}
