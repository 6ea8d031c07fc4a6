/*
 * Queries taxi/proximos with user_id and a lat/lng pair and parses the reply into a
 * TaxiProximoObj. Besides returning the reply, prepareToReceive uses it to set the force-logout
 * state on a ClienteSetupObj loaded from ctx. The flag is set, along with the reply's message,
 * when the server asks for a forced logout, and cleared otherwise. enviar must store the query
 * object first, since prepareToSend reads its fields.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommJ {

    private static final String URL = "taxi/proximos";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";

    private TaxiProximoObj objeto;

    public TaxiProximoService(Context parent, ICallback callback) {
        super(parent, callback, URL, true);

        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        objeto = gson.fromJson(response, TaxiProximoObj.class);

        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(ctx);

        // Any exception thrown while setting the flag is swallowed, so the reply is still
        // returned.
        try{
            // A null parse result takes the else branch and clears the flag, the same as a reply
            // whose force_logout is false. The logout message is only written when the flag is
            // set.
            if(objeto != null && objeto.getForce_logout()) {
                clienteSetupObj.setForceLogout(true);
                clienteSetupObj.setMessageLogout(objeto.getMessage());
            } else {
                clienteSetupObj.setForceLogout(false);
            }
        }
        catch (Exception e){

        }

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, LATITUDE, objeto.getLatitude());
        addParam(map, LONGITUDE, objeto.getLongitude());

        return map;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (TaxiProximoObj) obj;

        return super.enviar();
    }
}
