/*
 * Fetches the client's favourite drivers on every resume and fills the list with one row a driver:
 * name, vehicle and plate, each on its own line, with empty fields left out by getLinha. The
 * request carries the push token and the client id. A reply of another type, an unsuccessful one
 * or one without a list leaves the rows as they were.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.ListarTaxistasFavoritosService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The client's favourite drivers, one a row.
 */
public class MeusTaxistasFavoritosActivity extends TelaRodapeActivity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.meus_taxistas_favoritos);
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		((TextView) findViewById(R.id.txtNavBarNomeCentral)).setText(R.string.favoritos);

		// Empty until the first reply arrives.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lstTaxistasFavoritos)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ListaTaxistasFavoritosObj obj = new ListaTaxistasFavoritosObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());

		ListarTaxistasFavoritosService service = new ListarTaxistasFavoritosService(this, new ICallback() {
			@Override
			public void callback(String msg, Serializable resposta) {
				if (!(resposta instanceof ListaTaxistasFavoritosObj) || !((ListaTaxistasFavoritosObj) resposta).isSuccess()
						|| ((ListaTaxistasFavoritosObj) resposta).getResponse() == null)
					return;
				// Cleared before filling, so each resume replaces the rows instead of adding
				// duplicates.
				adapter.clear();
				for (ListaTaxistasFavoritosObj.TaxistaFavoritoJson taxista : ((ListaTaxistasFavoritosObj) resposta).getResponse()) {
					// A driver with a name and a plate but no vehicle gives a two-line row: the
					// name, then the plate.
					adapter.add(getLinha(taxista.getNome(), taxista.getVeiculo(), taxista.getPlaca()));
				}
			}
		});
		service.enviar(obj);
	}
}
