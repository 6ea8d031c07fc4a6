/*
 * Requests a fare estimate from solicitacao/estimativaValor for a city and a distance, sending
 * user_id, cidade_id and distancia_metros, and parses the reply into an EstimativaObj with Gson.
 * The class is marked @Deprecated. EstimativaCorridaService in the same package sends coordinates,
 * date, time, payment and category instead.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class EstimativaService extends CoreCommJ {

    private static final String URL = "solicitacao/estimativaValor";
    private static final String USER_ID = "user_id";
    private static final String CIDADE_ID = "cidade_id";
    /**
     * The value of getDistancia_metros is passed unchanged under this key.
     */
    private static final String DISTANCIA = "distancia_metros";

    private EstimativaObj objeto;



    public EstimativaService(Context context,
                             ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }


    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, EstimativaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, USER_ID, objeto.getUser_id());
        addParam(fields, CIDADE_ID, objeto.getCidade_id());
        addParam(fields, DISTANCIA, objeto.getDistancia_metros());

        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // This must run before prepareToSend reads objeto. The cast throws ClassCastException for
        // any DefaultObj that is not an EstimativaObj.
        this.objeto = (EstimativaObj) objeto;
        return super.enviar();
    }
}
