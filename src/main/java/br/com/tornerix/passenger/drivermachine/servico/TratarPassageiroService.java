/*
 * Sends a passenger registration request to the "passageiro/cadastro" endpoint and turns the JSON
 * reply back into a TratarPassageiroObj. The caller passes the request object to enviar, which
 * stamps it with the app version, stores it and hands off to the base class. prepareToSend builds
 * the form fields from that stored object, so enviar must run first. prepareToReceive then
 * replaces the stored object with the parsed reply.
 */
package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarPassageiroService extends CoreCommJ {
	
	private static final String URL_TRATAR_PASSAGEIRO = "passageiro/cadastro";
	
	// objeto
	private TratarPassageiroObj objeto;

	/**
	 * Serviço de inclusão de passageiro, alteração de cadastro ou vinculação de cadastro do Facebook.
	 * 
	 * @param ctx
	 * @param callback interface de callback.<br><br><b>SUCESSO</b><br><b>msg</b> = null<br><b>obj</b> = TratarPassageiroObj<br><br><b>ERRO</b><br><b>msg</b> = Mensagem de erro.<br><b>obj</b> = TratarPassageiroObj
	 */
	public TratarPassageiroService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_TRATAR_PASSAGEIRO, false);
		// The response handler's onStart calls progress() on this service, so a progress indicator
		// accompanies the call.
		setShowProgress(true);
		setShowError(false);
	}

	// lista de campos
	private static final String OP = "op";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE = "cliente";
	private static final String SMSCODE = "sms_code";
	private static final String FBACCESSTOKEN = "fb_access_token";
	private static final String TXMSMSTOKEN = "txm_sms_token";
	private static final String VERSAO = "versao";
	
	@Override
	protected Serializable prepareToReceive(String body) {
		// This overwrites the object given to enviar, so after a response this field holds the
		// server's reply, not the request. A malformed body makes Gson throw JsonSyntaxException,
		// which the response handler catches, leaving the callback a null message.
		this.objeto = new Gson().fromJson(body, TratarPassageiroObj.class);
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> campos = new HashMap<String, Object>();
		addParam(campos, OP, this.objeto.getOp());
		addParam(campos, USER_ID, this.objeto.getUser_id());
		// The client is serialized to one JSON string inside a single form field, not spread over
		// separate fields.
		addParam(campos, CLIENTE, gson.toJson(this.objeto.getCliente()));
		addParam(campos, SMSCODE, this.objeto.getSmsCode());
		addParam(campos, FBACCESSTOKEN, this.objeto.getFb_access_token());
		addParam(campos, TXMSMSTOKEN, this.objeto.getTxm_sms_token());
		addParam(campos, VERSAO, this.objeto.getVersao());
		return campos;
	}
	
	public boolean enviar(DefaultObj objeto) {
		// Any DefaultObj that is not a TratarPassageiroObj fails this cast with
		// ClassCastException.
		this.objeto = (TratarPassageiroObj) objeto;
    	// The version is written onto the caller's own object, so the caller sees it changed after
    	// the call.
    	this.objeto.setVersao(ManagerUtil.getAppVersion(this.ctx));
		return super.enviar();
	}

}
