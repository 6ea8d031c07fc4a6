/*
 * Downloads a photo by id from "foto" through the image-capable base class while a progress
 * message is shown. enviar stores the ObterFotoObj, and prepareToSend sends its user id and photo
 * id. prepareToReceive accepts either a String or a byte array and returns the object that
 * results.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ObterFotoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.servico.core.ImageCoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterFotoService extends ImageCoreCommJ {

    private ObterFotoObj objeto;

    private static final String URL = "foto";
    private static final String USER_ID = "user_id";
    private static final String FOTO_ID = "id";

    public ObterFotoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.obterFoto);
    }

    /**
     * Each kind of input is handled differently. null or any type other than String and byte[]
     * gives null. A String containing "success" is parsed into a new ObterFotoObj that replaces
     * objeto. Any other String leaves objeto as it is and returns it. A byte[] is stored as the
     * image bytes on whatever objeto currently holds, for example the request object set in
     * enviar.
     */
    @Override
    protected Serializable prepareToReceive(Object obj) {
        if (obj == null)
            return null;

        if (obj instanceof String) {
            String jsonText = (String) obj;
            if(jsonText.contains("success"))
                objeto = new Gson().fromJson(jsonText, ObterFotoObj.class);
        }else if (obj instanceof byte[]) {
            objeto.setImageBytes((byte[]) obj);
        } else
            return null;

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();
        addParam(map,USER_ID, objeto.getUser_id());
        addParam(map,FOTO_ID, objeto.getId());
        return map;
    }

    @Override
    public boolean enviar(DefaultObj defaultObj) {
        objeto = (ObterFotoObj) defaultObj;
        return super.enviar();
    }

}
