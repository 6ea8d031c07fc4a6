/*
 * Saves one address by posting user_id and the address, serialized to JSON, to the endereco
 * endpoint. On a successful reply it updates the locally kept address list. prepareToReceive
 * chooses between adding and updating based on whether the sent address already had an id. It then
 * writes the id returned by the server onto that same address object and passes it to
 * EnderecoUtil.atualizarListaEnderecos.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.BaseCallback;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.util.EnderecoUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarEnderecoService extends CoreCommJ {

    private static final String URL = "endereco";
    private static final String USER_ID = "user_id";
    private static final String ENDERECO = "endereco";

    private TratarEnderecoObj objeto;

    public TratarEnderecoService(Context parent, BaseCallback callback) {
        super(parent, callback, URL, false);

        setShowProgress(true);
    }

    /**
     * Supplies the salvandoEndereco string resource as the progress text shown while the request
     * runs.
     */
    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.salvandoEndereco);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();

        TratarEnderecoObj.MeuEnderecoObj endereco = objeto.getEndereco();
        // Computed before the reply overwrites objeto. An address with an empty id gives incluir
        // true; an address that already had an id gives false.
        boolean incluir = Util.ehVazio(endereco.getId());

        objeto = gson.fromJson(response, TratarEnderecoObj.class);

        if (objeto.isSuccess()) {
            // The id comes from the reply but is written into the address that was sent. That
            // address object, not the reply, is what goes into the list.
            endereco.setId(objeto.getResponse().getId());

            EnderecoUtil.atualizarListaEnderecos(ctx, endereco, incluir);
        }

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, ENDERECO, gson.toJson(objeto.getEndereco()));

        return map;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (TratarEnderecoObj) obj;

        return super.enviar();
    }
}
