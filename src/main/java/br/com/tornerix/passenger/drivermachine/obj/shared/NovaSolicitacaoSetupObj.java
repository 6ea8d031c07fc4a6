/*
 * Keeps the ordered list of stops for a new ride request and mirrors it into the SHARED_PREFS file
 * as one Gson JSON string. carregar rebuilds the list on first use. addParada, limparParadas and
 * removerParada each change the list and save it at once, and the last stop is read as the
 * destination.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class NovaSolicitacaoSetupObj {
    static private NovaSolicitacaoSetupObj instance;
    private NovaSolicitacaoSetupObj() {}

    static private String SP_PREFIX = "NovaSolicitacaoSetupObj_";

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        String listaParadasJson = new Gson().toJson(listaParadas);

        editor.putString(SP_PREFIX + "listaParadasJson", listaParadasJson);

        editor.commit();
    }

    static public NovaSolicitacaoSetupObj carregar(Context context) {
        if(instance == null){
            instance = new NovaSolicitacaoSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            String jsonListaParadas = sp.getString(SP_PREFIX +"listaParadasJson", "");

            if(!Util.ehVazio(jsonListaParadas)){
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, which erasure would otherwise
                // lose, so Gson builds EnderecoObj items instead of generic maps.
                Type listaParadasType = new TypeToken<LinkedList<EnderecoObj>>(){}.getType();
                instance.listaParadas = gson.fromJson(jsonListaParadas, listaParadasType);
            }else{
                // Missing or empty stored data starts an empty list, so add and clear calls never
                // meet a null list.
                instance.listaParadas = new LinkedList<EnderecoObj>();
            }
        }

        return instance;
    }

    private LinkedList<EnderecoObj> listaParadas;

    /**
     * The final stop is the destination; on an empty list getLast throws NoSuchElementException.
     */
    public EnderecoObj getEnderecoDestino(){
        return  listaParadas.getLast();
    }

    public LinkedList<EnderecoObj> getListaParadas() {
        return listaParadas;
    }

    public void setListaParadas(LinkedList<EnderecoObj> listaParadas) {
        this.listaParadas = listaParadas;
    }

    public void addParada(Context context, EnderecoObj enderecoObj){

        if(enderecoObj == null) return;

        listaParadas.add(enderecoObj);
        salvar(context);
    }

    public void limparParadas(Context context){
        listaParadas.clear();
        salvar(context);
    }

    /**
     * Looks up a stop by its internal id, not by its list position. With stops whose ids are 3 and
     * 7, getParada(7) returns the second stop and getParada(1) returns null.
     */
    public EnderecoObj getParada(Integer index){

        for (EnderecoObj enderecoObj: listaParadas) {
            if(enderecoObj.getInternal_id() == index.intValue()){
                return enderecoObj;
            }
        }

        return  null;
    }

    /**
     * When no stop has the id, remove(null) finds nothing and the unchanged list is saved.
     */
    public void removerParada(Context context, int index){
        EnderecoObj enderecoObj = getParada(index);
        listaParadas.remove(enderecoObj);
        salvar(context);
    }

}
