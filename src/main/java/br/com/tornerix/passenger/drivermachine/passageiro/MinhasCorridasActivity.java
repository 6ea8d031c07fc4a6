/*
 * Fetches the client's finished rides on every resume and fills the list with one row a ride:
 * date, start and end address, driver and formatted value, each on its own line, with empty fields
 * left out by getLinha. The request carries the push token and the client id. A reply of another
 * type, an unsuccessful one or one without a list leaves the rows as they were.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.HistoricoCorridasFinalizadasService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * My rides: the client's finished rides, one a row.
 */
public class MinhasCorridasActivity extends TelaRodapeActivity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.minhas_corridas);
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		((TextView) findViewById(R.id.txtNavBarNomeCentral)).setText(R.string.minhasCorridas);

		// Empty until the first reply arrives.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lstCorridas)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		HistoricoCorridasFinalizadasObj obj = new HistoricoCorridasFinalizadasObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());

		HistoricoCorridasFinalizadasService service = new HistoricoCorridasFinalizadasService(this, new ICallback() {
			@Override
			public void callback(String msg, Serializable resposta) {
				if (!(resposta instanceof HistoricoCorridasFinalizadasObj) || !((HistoricoCorridasFinalizadasObj) resposta).isSuccess()
						|| ((HistoricoCorridasFinalizadasObj) resposta).getResponse() == null)
					return;
				// Cleared before filling, so each resume replaces the rows instead of adding
				// duplicates.
				adapter.clear();
				for (HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson corrida : ((HistoricoCorridasFinalizadasObj) resposta).getResponse()) {
					// The value is formatted with the valorCorrida string only when present; a
					// null value passes null, which getLinha drops, so a ride with date, start,
					// driver and no destination or value gives three lines.
					adapter.add(getLinha(corrida.getData(), corrida.getEndereco_partida(), corrida.getEndereco_destino(), corrida.getTaxista_nome(),
							corrida.getValor() != null ? getString(R.string.valorCorrida, corrida.getValor()) : null));
				}
			}
		});
		service.enviar(obj);
	}
}
