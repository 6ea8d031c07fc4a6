/*
 * Requests the passenger's scheduled rides from solicitacao20/listaProgramadasPassageiro and
 * parses the reply with Gson. enviar stores the caller's ListaCorridasAgendadasObj, and
 * prepareToSend reads user_id and cliente_id from it. prepareToReceive then replaces that same
 * field with the parsed ListaCorridasAgendadasObj, so one field holds the request first and the
 * reply afterwards.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaCorridasAgendadasObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorridasAgendadasService extends CoreCommJ {

    private static final String URL = "solicitacao20/listaProgramadasPassageiro";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    /**
     * Shared between the send and receive steps. It stays null until enviar or prepareToReceive
     * assigns it, so prepareToSend needs enviar to have run first.
     */
    private ListaCorridasAgendadasObj objeto;

    public CorridasAgendadasService(Context context,
                                    ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }


    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, ListaCorridasAgendadasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());

        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ListaCorridasAgendadasObj) objeto;
        return super.enviar();
    }
}
