package br.com.tornerix.passenger.drivermachine.util;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.tornerix.passenger.drivermachine.obj.json.UFObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.ListarEnderecosService;
import br.com.tornerix.passenger.drivermachine.servico.UFService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Preloads the state list and the client's saved addresses, and keeps the address list held by
 * ListaEnderecosObj in step with saves and deletions.
 */
public class EnderecoUtil {

    /** The services store their replies themselves; nothing is left to do with them here. */
    private static final ICallback SEM_ACAO = new ICallback() {
        // Empty on purpose: the services store their replies themselves.
        @Override
        public void callback(String msg, Serializable obj) {
        }
    };

    /**
     * UFService caches the list on its first successful reply.
     */
    public static void setListaUFs(Context ctx) {
        new UFService(ctx, SEM_ACAO).enviar(new UFObj());
    }

    /**
     * Loads the saved addresses of a logged-in client in the background (no progress, no error
     * dialog); ListarEnderecosService keeps the reply in ListaEnderecosObj.
     */
    public static void setMeusEnderecos(Context ctx) {
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(ctx);
        // Without a login nothing is requested and the held list stays as it is.
        if (!clienteSetupObj.getLogado())
            return;

        ListaEnderecosObj obj = new ListaEnderecosObj();
        // user_id carries the stored push token, not a login id.
        obj.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        obj.setCliente_id(clienteSetupObj.getClienteID());

        ListarEnderecosService service = new ListarEnderecosService(ctx, SEM_ACAO);
        service.setShowProgress(false);
        service.setShowError(false);
        service.enviar(obj);
    }

    /**
     * synchronized with atualizarListaEnderecos, so a delete and a save never drop each other's
     * change to the static list.
     */
    public static synchronized void excluirListaEnderecos(Context ctx, String id) {
        ListaEnderecosObj.EnderecoJson[] lista = ListaEnderecosObj.getStaticResponse();
        if (lista == null || id == null)
            return;

        List<ListaEnderecosObj.EnderecoJson> restantes = new ArrayList<>();
        for (ListaEnderecosObj.EnderecoJson endereco : lista) {
            // Removes every entry with this id and also any null entries.
            if (endereco != null && !id.equals(endereco.getId()))
                restantes.add(endereco);
        }
        // The static list is replaced by a new array, even when nothing was removed; the old array
        // is never altered.
        ListaEnderecosObj.setStaticResponse(restantes.toArray(new ListaEnderecosObj.EnderecoJson[0]));
    }

    /**
     * A new address (incluir) is appended; an edited one replaces the entry with its id, or is
     * appended when the list does not have it.
     */
    public static synchronized void atualizarListaEnderecos(Context ctx, TratarEnderecoObj.MeuEnderecoObj meuEndereco, boolean incluir) {
        if (meuEndereco == null)
            return;

        ListaEnderecosObj.EnderecoJson endereco = new ListaEnderecosObj.EnderecoJson();
        endereco.setId(meuEndereco.getId());
        endereco.setApelido(meuEndereco.getApelido());
        endereco.setEndereco(meuEndereco.getEndereco());
        endereco.setLat(meuEndereco.getLat());
        endereco.setLng(meuEndereco.getLng());

        ListaEnderecosObj.EnderecoJson[] atual = ListaEnderecosObj.getStaticResponse();
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject
        // add.
        List<ListaEnderecosObj.EnderecoJson> lista = atual != null ? new ArrayList<>(Arrays.asList(atual)) : new ArrayList<>();

        int indice = -1;
        // An incluir address, or one without an id, is always appended, even when that id is
        // already listed.
        if (!incluir && endereco.getId() != null) {
            for (int i = 0; i < lista.size(); i++) {
                if (lista.get(i) != null && endereco.getId().equals(lista.get(i).getId())) {
                    indice = i;
                    break;
                }
            }
        }
        // Only the first entry with the id is replaced; later duplicates stay.
        if (indice >= 0)
            lista.set(indice, endereco);
        else
            lista.add(endereco);

        ListaEnderecosObj.setStaticResponse(lista.toArray(new ListaEnderecosObj.EnderecoJson[0]));
    }
}
