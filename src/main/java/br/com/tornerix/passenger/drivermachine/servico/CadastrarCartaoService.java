/*
 * Registers a payment card for a client by posting to "cartao/cadastrar20". enviar stores the
 * CadastroCartaoObj and calls the base sender. prepareToSend copies the card number, holder name,
 * expiry month and year, verification code, user_id and cliente_id from it into flat parameters.
 * prepareToReceive parses the reply into the same field, replacing the card data held there. The
 * constructor takes a BaseCallback rather than an ICallback.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.CadastroCartaoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.BaseCallback;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CadastrarCartaoService extends CoreCommJ {


    //region constantes
    private static final String URL_CADASTRAR_CARTAO = "cartao/cadastrar20";

    private static final String USER_ID = "user_id";
    private static final String NUMERO_CARTAO = "numero_cartao";
    private static final String NOME_PORTADOR = "nome_portador";
    private static final String MES_EXPIRACAO = "mes_expiracao";
    private static final String ANO_EXPIRACAO = "ano_expiracao";
    private static final String CODIGO_VERIFICACAO = "codigo_verificacao";
    private static final String CLIENTE_ID = "cliente_id";
    //endregion

    //region atributos
    private CadastroCartaoObj objeto;
    //endregion

    //region construtores

    public CadastrarCartaoService(Context context, BaseCallback callback) {
        super(context, callback, URL_CADASTRAR_CARTAO, false);
        setShowProgress(true);
    }
    //endregion

    //region métodos
    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        // After a reply, objeto holds the parsed response, so the card fields sent earlier stay in
        // this service only if the response carries them.
        objeto = gson.fromJson(json, CadastroCartaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        // Each card field is sent as its own parameter under the matching constant key, and none
        // of them is JSON-encoded.
        addParam(params, NUMERO_CARTAO, objeto.getNumero_cartao());
        addParam(params, NOME_PORTADOR, objeto.getNome_portador());
        addParam(params, MES_EXPIRACAO, objeto.getMes_expiracao());
        addParam(params, ANO_EXPIRACAO, objeto.getAno_expiracao());
        addParam(params, CODIGO_VERIFICACAO, objeto.getCodigo_verificacao());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());

        return params;
    }
    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (CadastroCartaoObj)objeto;
        return super.enviar();
    }


    //endregion

}
