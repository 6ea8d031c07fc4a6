/*
 * Holds the client's current ride in one shared instance: the ride details, its ride record and
 * the unread-message count. The details and the record are stored as Gson JSON and the count as a
 * raw string. carregar reads them once per process. updateFromDetalhesCorrida merges a polling
 * reply or a push into memory, and salvar and apagar write the result back to storage.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

/**
 * Cached state of the client's current ride (details, last ride record and unread message count),
 * stored as JSON strings and updated from polling replies and pushes.
 */
public class SolicitacaoSetupObj {
    static private SolicitacaoSetupObj instance;
    private SolicitacaoSetupObj() {}

    static private String SP_PREFIX = "SolicitacaoSetupObj_";

    /**
     * A null details or record writes a null string, which removes that key, so carregar later
     * reads it as absent.
     */
    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();

        editor.putString(SP_PREFIX + "solicitacao", solicitacao != null ? gson.toJson(solicitacao) : null);
        editor.putString(SP_PREFIX + "registroCorrida", registroCorrida != null ? gson.toJson(registroCorrida) : null);
        editor.putString(SP_PREFIX + "naoLidas", naoLidas);

        editor.commit();
    }

    /**
     * The count is a plain string with no parsing, so it can't fail and needs no try block.
     */
    static synchronized public SolicitacaoSetupObj carregar(Context context) {
        if(instance == null){
            instance = new SolicitacaoSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            Gson gson = new Gson();

            // Unreadable JSON loads as no ride instead of failing.
            try {
                String json = sp.getString(SP_PREFIX + "solicitacao", null);
                instance.solicitacao = Util.ehVazio(json) ? null : gson.fromJson(json, DetalhesCorridaClienteObj.SolicitacaoJson.class);
            } catch (Exception e) {
                instance.solicitacao = null;
            }
            try {
                String json = sp.getString(SP_PREFIX + "registroCorrida", null);
                instance.registroCorrida = Util.ehVazio(json) ? null : gson.fromJson(json, RegistroCorridaObj.class);
            } catch (Exception e) {
                instance.registroCorrida = null;
            }
            instance.naoLidas = sp.getString(SP_PREFIX + "naoLidas", null);
        }

        return instance;
    }

    /**
     * Clearing goes through salvar, so the null fields remove their stored keys.
     */
    public void apagar(Context context) {
        solicitacao = null;
        registroCorrida = null;
        naoLidas = null;
        salvar(context);
    }

    /**
     * Takes a successful ride-details reply whole, or the status, record and unread count of a
     * push for the stored ride; anything else is ignored. Saves afterwards in every case.
     */
    public void updateFromDetalhesCorrida(Context context, Object dados) {
        if (dados instanceof DetalhesCorridaClienteObj) {
            DetalhesCorridaClienteObj detalhes = (DetalhesCorridaClienteObj) dados;
            // A failed reply or an empty response leaves the stored ride untouched.
            if (detalhes.isSuccess() && detalhes.getResponse() != null) {
                solicitacao = detalhes.getResponse();
                // The record is replaced together with the details and may become null;
                // getRegistroCorrida then gives an empty one.
                registroCorrida = solicitacao.getRegistroCorrida();
                // A reply without a count keeps the previous one, so the unread badge doesn't
                // reset on every poll.
                if (solicitacao.getMensagens_nao_lidas() != null)
                    naoLidas = solicitacao.getMensagens_nao_lidas();
            }
        } else if (dados instanceof PushPayloadObj) {
            PushPayloadObj push = (PushPayloadObj) dados;
            String id = getSolicitacaoID();
            // A push for another ride, or any push while no ride is stored, changes nothing. A
            // non-null id also means solicitacao is non-null, so the field accesses below can't
            // hit null.
            if (id != null && id.equals(push.getSolicitacaoId())) {
                // The status is changed only when the push carries one and the stored ride already
                // has a status object; this code never creates one.
                if (!Util.ehVazio(push.getStatus()) && solicitacao.getStatusSolicitacao() != null)
                    solicitacao.getStatusSolicitacao().setStatus(push.getStatus());
                // getRegistroCorrida creates an empty record first if needed, so the push text
                // always has somewhere to land.
                if (!Util.ehVazio(push.getRegistroCorrida()))
                    getRegistroCorrida().setRegistro(push.getRegistroCorrida());
                if (!Util.ehVazio(push.getMensagemNaoLidas()))
                    naoLidas = push.getMensagemNaoLidas();
            }
        }
        salvar(context);
    }

    private DetalhesCorridaClienteObj.SolicitacaoJson solicitacao;

    public DetalhesCorridaClienteObj.SolicitacaoJson getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(DetalhesCorridaClienteObj.SolicitacaoJson solicitacao) {
        this.solicitacao = solicitacao;
    }

    public String getSolicitacaoID() {
        return solicitacao != null ? solicitacao.getId() : null;
    }

    private RegistroCorridaObj registroCorrida;

    /**
     * Never null: a ride with no record yet has an empty one, which MessageController and
     * ObterCorridaAtivaClienteService read without a check.
     */
    public RegistroCorridaObj getRegistroCorrida() {
        // The empty record created here is kept in memory and is written out by the next salvar.
        if (registroCorrida == null)
            registroCorrida = new RegistroCorridaObj();
        return registroCorrida;
    }

    private String naoLidas;

    public String getNaoLidas() {
        return naoLidas;
    }

    public void setNaoLidas(String naoLidas) {
        this.naoLidas = naoLidas;
    }
}
