/*
 * Records a driver ride event on the same solicitacao/registroCorrida endpoint as the passenger
 * variant. It sends taxista_id instead of cliente_id, together with user_id, the request id and
 * the registro text. The object given to enviar feeds prepareToSend. prepareToReceive then
 * replaces it with the parsed RegistrarEventoCorridaTaxistaObj, after saving the sent registro and
 * writing it back, so the result keeps the text that was recorded.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommJ {

    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String REGISTRO = "registro";

    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";

    private RegistrarEventoCorridaTaxistaObj objeto;
    /**
     * Temporary holder for the sent registro while objeto is replaced by the reply. It has no
     * other reader.
     */
    private String registro_aux;

    public RegistrarEventoCorridaTaxistaService(Context parent, ICallback callback) {
        super(parent, callback, URL, false);

        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        registro_aux = objeto.getRegistro();

        objeto = gson.fromJson(response, RegistrarEventoCorridaTaxistaObj.class);

        objeto.setRegistro(registro_aux);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        // This key is what sets the request apart from the passenger one, which sends cliente_id
        // in its place.
        addParam(map, TAXI_ID, objeto.getTaxista_id());
        addParam(map, SOLICITACAO_ID, objeto.getId());
        addParam(map, REGISTRO, objeto.getRegistro());

        return map;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (RegistrarEventoCorridaTaxistaObj) obj;

        return super.enviar();
    }
}
