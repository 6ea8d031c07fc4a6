/*
 * Loads the list of cities for a state id from the "cidade" path, backed by a saved copy for each
 * state. enviar first looks for a stored reply for that id. When that copy parses as a success,
 * enviar hands it straight to the ICallback without a request; otherwise it calls the base sender.
 * prepareToReceive saves each successful reply under the id captured in enviar and deletes the
 * saved copy on failure.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.CidadeObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CidadeService extends CoreCommJ{
    private static final String URL_CIDADE = "cidade";

    private static final String UF_ID = "uf_id";

    private CidadeObj objeto;
    /**
     * Captured in enviar before the cache check, because objeto may be replaced by the cached
     * parse; prepareToReceive uses it as the storage key.
     */
    private String ufID;

    public CidadeService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_CIDADE, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();

        objeto = gson.fromJson(json, CidadeObj.class);

        CidadeSavedObj cidadeSavedObj = CidadeSavedObj.carregar(this.ctx, this.ufID);

        if (this.objeto.isSuccess()) {
            cidadeSavedObj.setCidadeJson(json);
            cidadeSavedObj.salvar(this.ctx);
        } else {
            // A failed reply clears the saved copy, so the next enviar for this state goes to the
            // server again.
            cidadeSavedObj.apagar(this.ctx);
        }

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, UF_ID, objeto.getUf_id());
        return params;
    }
    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (CidadeObj)objeto;
        this.ufID = this.objeto.getUf_id();

        // Usa a lista de cidades salva, se houver, sem ir ao servidor
        String jsonSaved = CidadeSavedObj.carregar(this.ctx, this.objeto.getUf_id()).getCidadeJson();
        if(!Util.ehVazio(jsonSaved)){
            Gson gson = new Gson();
            try
            {
                this.objeto = gson.fromJson(jsonSaved, CidadeObj.class);
                if(this.objeto.isSuccess() && callback instanceof ICallback) {
                    ((ICallback)callback).callback(null, this.objeto);
                    return true;
                }
            }
            catch (Exception ex){}
        }

        // This point is reached when there is no saved copy, when it fails to parse or is not a
        // success, or when the callback is not an ICallback.
        return super.enviar();
    }
}
