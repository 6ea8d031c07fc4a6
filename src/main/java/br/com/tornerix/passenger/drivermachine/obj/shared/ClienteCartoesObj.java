/*
 * Loads the stored card list once per process into a single shared instance and answers which card
 * is the main one. The JSON under ClienteCartoesObj_cartoes is parsed with Gson. A missing, empty
 * or unparseable value ends up as an empty array, so cartoes is never null after getInstance.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Cached list of the client's payment cards, stored as one JSON string.
 */
public class ClienteCartoesObj {
    static private ClienteCartoesObj instance;
    private ClienteCartoesObj() {}

    static synchronized public ClienteCartoesObj getInstance(Context context) {
        // The preference is read only on this first call; nothing here saves or reloads the list,
        // so later changes to the stored JSON appear only after the process restarts.
        if(instance == null){
            instance = new ClienteCartoesObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            String json = sp.getString("ClienteCartoesObj" + "_cartoes", null);
            try {
                instance.cartoes = Util.ehVazio(json) ? null : new Gson().fromJson(json, CartaoObj[].class);
            } catch (Exception e) {
                instance.cartoes = null;
            }
            // An empty array rather than null lets getCartaoPrincipal loop without a null check.
            if (instance.cartoes == null)
                instance.cartoes = new CartaoObj[0];
        }

        return instance;
    }

    private CartaoObj[] cartoes;

    /**
     * The card flagged as main, or null when there is none.
     */
    public CartaoObj getCartaoPrincipal() {
        // Returns the first non-null card whose principal is exactly TRUE, and a null flag counts
        // as not main. For example, cards flagged [null, true, true] give the second card.
        for (CartaoObj cartao : cartoes) {
            if (cartao != null && Boolean.TRUE.equals(cartao.getPrincipal()))
                return cartao;
        }
        return null;
    }

    /**
     * One stored card, as the server sends it.
     */
    public static class CartaoObj implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String numero_final;
        private String bandeira;
        private Boolean principal;

        public String getId() {
            return id;
        }

        public String getNumero_final() {
            return numero_final;
        }

        public String getBandeira() {
            return bandeira;
        }

        public Boolean getPrincipal() {
            return principal;
        }
    }
}
