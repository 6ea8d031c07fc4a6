/*
 * Shows the ride that is waiting for the passenger's authorisation. The screen asks the server
 * again on every resume and lists what comes back. The request identifies the device by its stored
 * FCM token and the client by the stored session id. A successful reply replaces the list with at
 * most one line describing the ride.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.tornerix.passenger.drivermachine.BaseFragmentActivity;
import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.AutorizacaoPendenteService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ride waiting for the passenger's authorisation (opened from the authorisation push).
 */
public class AutorizacaoActivity extends BaseFragmentActivity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autorizacao);

		// Starts with an empty list, so the screen is blank until the first reply arrives.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lstAutorizacoes)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Built fresh on every resume, so a returning user sees the current state instead of the
		// one from onCreate.
		AutorizacaoPendenteObj obj = new AutorizacaoPendenteObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());

		AutorizacaoPendenteService service = new AutorizacaoPendenteService(this, new ICallback() {
			@Override
			public void callback(String msg, Serializable resposta) {
				// A failed or unexpected reply returns before clearing, so the previous line stays
				// on screen.
				if (!(resposta instanceof DetalhesCorridaClienteObj) || !((DetalhesCorridaClienteObj) resposta).isSuccess())
					return;
				// Clearing first means a successful reply without a ride leaves the list empty.
				adapter.clear();
				DetalhesCorridaClienteObj.SolicitacaoJson corrida = ((DetalhesCorridaClienteObj) resposta).getResponse();
				if (corrida != null) {
					// Without a status object, the line is built with a null status text.
					String status = corrida.getStatusSolicitacao() != null ? corrida.getStatusSolicitacao().getMensagem_cliente() : null;
					adapter.add(TelaRodapeActivity.getLinha(corrida.getEndereco_partida(), corrida.getTaxista_nome(), corrida.getVeiculo(), status));
				}
			}
		});
		service.enviar(obj);
	}
}
