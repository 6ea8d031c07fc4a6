/*
 * Asks solicitacao/estimativasCorrida for ride estimates and parses the reply into an
 * EstimativaCorridaObj with Gson. enviar stores the caller's object, and prepareToSend turns
 * twelve of its values into request fields. prepareToReceive then replaces the stored object with
 * the parsed reply. No user_id field is sent.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstimativaCorridaService extends CoreCommJ {

    private static final String URL = "solicitacao/estimativasCorrida";
    /**
     * Request keys. The pickup and destination coordinates travel as separate lat/lng pairs, while
     * the stops go as one value under latlng_paradas.
     */
    private static final String LAT_PARTIDA = "lat_partida";
    private static final String LNG_PARTIDA = "lng_partida";
    private static final String LAT_DESEJADO = "lat_desejado";
    private static final String LNG_DESEJADO = "lng_desejado";
    private static final String DATA = "data";
    private static final String HORA = "hora";
    private static final String TIPO_PAGAMENTO = "tipo_pagamento";
    private static final String PERC_DESCONTO = "perc_desconto";
    private static final String CODIGO_CUPOM = "codigo_cupom";
    private static final String CATEGORIA_ID = "categoria_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String LATLNG_PARADAS = "latlng_paradas";

    private EstimativaCorridaObj objeto;

    public EstimativaCorridaService(Context context,
                                    ICallback callback) {
        super(context, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, EstimativaCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // All twelve fields are added without an emptiness check, unlike DadosVeiculoService. A
        // ride with no coupon therefore still passes codigo_cupom with whatever getCodigo_cupom
        // returns.
        Map<String, Object> fields = new HashMap<String, Object>();

        addParam(fields, LAT_PARTIDA, objeto.getLat_partida());
        addParam(fields, LNG_PARTIDA, objeto.getLng_partida());
        addParam(fields, LAT_DESEJADO, objeto.getLat_desejado());
        addParam(fields, LNG_DESEJADO, objeto.getLng_desejado());
        addParam(fields, DATA, objeto.getData());
        addParam(fields, HORA, objeto.getHora());
        // The wire key is tipo_pagamento while the getter is getTipoPagamento. Renaming the getter
        // must leave the constant's value unchanged.
        addParam(fields, TIPO_PAGAMENTO, objeto.getTipoPagamento());
        addParam(fields, PERC_DESCONTO, objeto.getPerc_desconto());
        addParam(fields, CODIGO_CUPOM, objeto.getCodigo_cupom());
        addParam(fields, CATEGORIA_ID, objeto.getCategoria_id());
        addParam(fields, CLIENTE_ID, objeto.getCliente_id());
        addParam(fields, LATLNG_PARADAS, objeto.getLatlng_paradas());



        return fields;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (EstimativaCorridaObj) objeto;
        return super.enviar();
    }


}
