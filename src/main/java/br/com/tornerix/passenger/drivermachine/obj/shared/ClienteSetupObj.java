/*
 * Holds the logged-in client's session and the fleet configuration in one shared instance, backed
 * by SharedPreferences keys under SP_PREFIX. carregar reads storage once per process, and every
 * other path works on that object. Setters and carregarFromLoginObj change memory; salvar writes
 * all fields at once, and only then do they last across restarts. The configuration also feeds the
 * app colour and the push topics through setConfigPosition, and the lookups for payment type and
 * category read it.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.tornerix.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.RefreshDataUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Cached session of the logged-in client plus the fleet configuration last received from the
 * server; the configuration and the topic list are stored as JSON strings.
 */
public class ClienteSetupObj {
    /**
     * Created and filled only inside carregar, whose class lock keeps two first calls from
     * building two instances.
     */
    static private ClienteSetupObj instance;
    private ClienteSetupObj() {}

    static private String SP_PREFIX = "ClienteSetupObj_";
    static private String COR_PADRAO = "amarelo";

    /**
     * Writes every field in one editor with a single commit. A null String value removes its key,
     * so a later carregar reads that field back as its default.
     */
    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();

        editor.putBoolean(SP_PREFIX + "logado", logado);
        editor.putString(SP_PREFIX + "clienteID", clienteID);
        editor.putString(SP_PREFIX + "nome", nome);
        editor.putString(SP_PREFIX + "email", email);
        editor.putString(SP_PREFIX + "senha", senha);
        editor.putString(SP_PREFIX + "telefone", telefone);
        editor.putString(SP_PREFIX + "fb_access_token", fb_access_token);
        editor.putBoolean(SP_PREFIX + "exigirAtivacaoCliente", exigirAtivacaoCliente);
        editor.putBoolean(SP_PREFIX + "forceLogout", forceLogout);
        editor.putString(SP_PREFIX + "messageLogout", messageLogout);
        // Topics are stored as a JSON array string, so an array such as ["a","b"] is saved as
        // ["a","b"] and read back with Gson in carregar.
        editor.putString(SP_PREFIX + "fcmTopics", fcmTopics != null ? gson.toJson(fcmTopics) : null);
        editor.putString(SP_PREFIX + "corApp", corApp);
        // A null configuration removes the stored one.
        editor.putString(SP_PREFIX + "configPosition", configPosition != null ? gson.toJson(configPosition) : null);

        editor.commit();
    }

    /**
     * Missing keys give these defaults: logado and both flags false, strings null, and corApp
     * COR_PADRAO.
     */
    static synchronized public ClienteSetupObj carregar(Context context) {
        if(instance == null){
            instance = new ClienteSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            Gson gson = new Gson();

            instance.logado = sp.getBoolean(SP_PREFIX + "logado", false);
            instance.clienteID = sp.getString(SP_PREFIX + "clienteID", null);
            instance.nome = sp.getString(SP_PREFIX + "nome", null);
            instance.email = sp.getString(SP_PREFIX + "email", null);
            instance.senha = sp.getString(SP_PREFIX + "senha", null);
            instance.telefone = sp.getString(SP_PREFIX + "telefone", null);
            instance.fb_access_token = sp.getString(SP_PREFIX + "fb_access_token", null);
            instance.exigirAtivacaoCliente = sp.getBoolean(SP_PREFIX + "exigirAtivacaoCliente", false);
            instance.forceLogout = sp.getBoolean(SP_PREFIX + "forceLogout", false);
            instance.messageLogout = sp.getString(SP_PREFIX + "messageLogout", null);
            instance.corApp = sp.getString(SP_PREFIX + "corApp", COR_PADRAO);

            // Unreadable JSON (e.g. from an older format) loads as missing instead of failing.
            try {
                String topics = sp.getString(SP_PREFIX + "fcmTopics", null);
                instance.fcmTopics = Util.ehVazio(topics) ? null : gson.fromJson(topics, String[].class);
            } catch (Exception e) {
                instance.fcmTopics = null;
            }
            try {
                String config = sp.getString(SP_PREFIX + "configPosition", null);
                instance.configPosition = Util.ehVazio(config) ? null : gson.fromJson(config, BandeiraConfiguracaoObj.ConfiguracaoJson.class);
            } catch (Exception e) {
                instance.configPosition = null;
            }
        }

        return instance;
    }

    /**
     * Stores the session from a successful login reply; an empty email argument keeps the
     * reply's email.
     */
    public void carregarFromLoginObj(Context context, LoginObj loginObj, String email, String senha, String fbAccessToken) {
        // With no client in the reply, only the email comes from the argument; the id, name and
        // phone keep their previous values.
        LoginObj.ClienteJson cliente = loginObj.getResponse();
        if (cliente != null) {
            this.clienteID = cliente.getCliente_id();
            this.nome = cliente.getNome();
            this.telefone = cliente.getTelefone();
            // A non-empty email argument wins. If the argument is "" or null, the reply's email is
            // used instead.
            this.email = !Util.ehVazio(email) ? email : cliente.getEmail();
            // Comparing with Boolean.TRUE turns a missing flag into false instead of throwing on
            // unboxing.
            this.exigirAtivacaoCliente = Boolean.TRUE.equals(cliente.getExigir_ativacao());
        } else {
            this.email = email;
        }
        this.senha = senha;
        this.fb_access_token = fbAccessToken;
        // logado is set before salvar so the stored session is marked logged in, and so the
        // callback below sees true unless a logout happens first.
        this.logado = true;
        salvar(context);

        // The session's push topics come with this account's configuration; logout unsubscribes
        // them (BaseFragmentActivity.doLogout).
        RefreshDataUtil.refreshConfigData(context, false, new ICallback() {
            @Override
            public void callback(String msg, Serializable resposta) {
                // These checks run when the reply arrives, not when the request is sent. A logout
                // in between, a failed reply or absent topics skips all subscriptions, and the
                // topics used are whatever fcmTopics holds at that moment.
                if (logado && resposta instanceof BandeiraConfiguracaoObj && ((BandeiraConfiguracaoObj) resposta).isSuccess() && fcmTopics != null) {
                    for (String topic : fcmTopics)
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                }
            }
        });
    }

    /**
     * Goes through carregar so it works even before anything has loaded the session. It clears
     * only the login state, password, token and id, and keeps the name, email, phone, colour and
     * configuration stored.
     */
    static public void forcarLogout(Context context) {
        ClienteSetupObj cliente = carregar(context);
        cliente.logado = false;
        cliente.senha = null;
        cliente.fb_access_token = null;
        cliente.clienteID = null;
        cliente.salvar(context);
    }

    private boolean logado;

    public boolean getLogado() {
        return logado;
    }

    public void setLogado(boolean logado) {
        this.logado = logado;
    }

    private String clienteID;

    public String getClienteID() {
        return clienteID;
    }

    private String nome;

    public String getNome() {
        return nome;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    private String senha;

    public String getSenha() {
        return senha;
    }

    private String telefone;

    public String getTelefone() {
        return telefone;
    }

    private String fb_access_token;

    public String getFb_access_token() {
        return fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    private boolean exigirAtivacaoCliente;

    public boolean isExigirAtivacaoCliente() {
        return exigirAtivacaoCliente;
    }

    public void setExigirAtivacaoCliente(boolean exigirAtivacaoCliente) {
        this.exigirAtivacaoCliente = exigirAtivacaoCliente;
    }

    private boolean forceLogout;

    public boolean isForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    private String messageLogout;

    public String getMessageLogout() {
        return messageLogout;
    }

    public void setMessageLogout(String messageLogout) {
        this.messageLogout = messageLogout;
    }

    private String[] fcmTopics;

    public String[] getFcmTopics() {
        return fcmTopics;
    }

    public void setFcmTopics(String[] fcmTopics) {
        this.fcmTopics = fcmTopics;
    }

    private String corApp;

    public String getCorApp() {
        // Both a missing and an empty stored colour fall back to COR_PADRAO.
        return Util.ehVazio(corApp) ? COR_PADRAO : corApp;
    }

    /**
     * The colour is matched without regard to case: "AZUL" gives the blue theme, "verde" the green
     * one, and any other value, the default included, gives the yellow theme.
     */
    public int getCorAppTheme(Context context) {
        String cor = getCorApp();
        if ("azul".equalsIgnoreCase(cor))
            return R.style.AppTheme_BlueTheme;
        if ("verde".equalsIgnoreCase(cor))
            return R.style.AppTheme_GreenTheme;
        return R.style.AppTheme_YellowTheme;
    }

    /**
     * Kept in memory until salvar; the getters below return null while it is absent.
     */
    private BandeiraConfiguracaoObj.ConfiguracaoJson configPosition;

    /**
     * The colour and the topics of a new configuration replace the stored ones; a null
     * configuration keeps both.
     */
    public void setConfigPosition(BandeiraConfiguracaoObj.ConfiguracaoJson configPosition) {
        this.configPosition = configPosition;
        if (configPosition != null) {
            if (configPosition.getCor_app() != null)
                this.corApp = configPosition.getCor_app();
            if (configPosition.getFcm_topics() != null)
                this.fcmTopics = configPosition.getFcm_topics();
        }
    }

    public String getBandeiraConfiguracaoId() {
        return configPosition != null ? configPosition.getBandeira_configuracao_id() : null;
    }

    public String getTipoBandeira() {
        return configPosition != null ? configPosition.getTipo_bandeira() : null;
    }

    /**
     * Returns the first non-null entry whose isTipo accepts tipo. A null tipo, a missing
     * configuration or a missing list gives null.
     */
    public TipoPagamentoObj getTipoPagamento(String tipo) {
        if (tipo == null || configPosition == null || configPosition.getTipos_pagamento() == null)
            return null;
        for (TipoPagamentoObj tipoPagamento : configPosition.getTipos_pagamento()) {
            if (tipoPagamento != null && tipoPagamento.isTipo(tipo))
                return tipoPagamento;
        }
        return null;
    }

    /**
     * The type flagged as default, else the first one, else null.
     */
    public TipoPagamentoObj getTipoPagamentoDefault() {
        // An empty list returns null here, which keeps the [0] access below in range.
        if (configPosition == null || configPosition.getTipos_pagamento() == null || configPosition.getTipos_pagamento().length == 0)
            return null;
        for (TipoPagamentoObj tipoPagamento : configPosition.getTipos_pagamento()) {
            if (tipoPagamento != null && tipoPagamento.isDefault())
                return tipoPagamento;
        }
        // No entry is flagged, so the first one is returned. For example, [A, B] with neither
        // marked default gives A, and a null first entry gives null.
        return configPosition.getTipos_pagamento()[0];
    }

    /**
     * Matches by exact, case-sensitive id equality and returns the first match.
     */
    public CategoriaObj getCategoria(String id) {
        if (id == null || configPosition == null || configPosition.getCategorias() == null)
            return null;
        for (CategoriaObj categoria : configPosition.getCategorias()) {
            if (categoria != null && id.equals(categoria.getId()))
                return categoria;
        }
        return null;
    }

    /**
     * The category flagged as default, else the first one, else null.
     */
    public CategoriaObj getCategoriaDefault() {
        // Same order as getTipoPagamentoDefault: a flagged category first, then index 0, and the
        // length check keeps that index valid.
        if (configPosition == null || configPosition.getCategorias() == null || configPosition.getCategorias().length == 0)
            return null;
        for (CategoriaObj categoria : configPosition.getCategorias()) {
            if (categoria != null && categoria.isDefault())
                return categoria;
        }
        return configPosition.getCategorias()[0];
    }
}
