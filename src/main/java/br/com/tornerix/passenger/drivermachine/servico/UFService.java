package br.com.tornerix.passenger.drivermachine.servico;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.UFObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class UFService extends CoreCommJ {
	
	private static final String URL = "uf";
	
	// objeto
	private DefaultObj objeto;

	/**
	 * Serviço para consulta da lista de UFs.<br>Ao receber a lista da primeira vez, ela será salva, evitando consultas futuras com tempo de espera.
	 * 
	 * @param ctx
	 * @param callback interface de callback.<br><br><b>SUCESSO</b><br><b>msg</b> = null<br><b>obj</b> = UFObj.<br><br><b>ERRO</b><br><b>msg</b> = Mensagem de erro.<br><b>obj</b> = UFObj
	 */
	public UFService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
		setShowError(false);
	}
	
	@Override
	protected Serializable prepareToReceive(String body) {
		this.objeto = new Gson().fromJson(body, UFObj.class);
		
		// Carrega a lista salva
		UFSavedObj salvo = UFSavedObj.carregar(this.ctx);
		
		// Salva a lista de UFs
		if (this.objeto.isSuccess()) {
			salvo.setUfJson(body);
			salvo.salvar(this.ctx);
		} else {
			salvo.apagar(this.ctx);
		}
		
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		return null;
	}
	
	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = objeto;
		
		// Carrega a lista salva
		UFSavedObj salvo = UFSavedObj.carregar(this.ctx);
		String uf_json = salvo.getUfJson();
		// A cached list short-circuits the network: if it parses and reports success, the callback
		// fires right away and no request is sent.
		if (!Util.ehVazio(uf_json)) {
			Gson gson = new Gson();
			try {
				this.objeto = gson.fromJson(uf_json, UFObj.class);
				if (this.objeto.isSuccess()) {
					// The cache shortcut works only with ICallback; any other callback type falls
					// through to a real request.
					if (this.callback instanceof ICallback) {
						((ICallback)this.callback).callback(null, this.objeto);
						return true;
					}
				}
			} catch (Exception e) {
			}
		}
		
		return super.enviar();
	}

}
