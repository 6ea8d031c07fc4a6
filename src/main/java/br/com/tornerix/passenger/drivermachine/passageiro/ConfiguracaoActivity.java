/*
 * Shows the stored client's name and e-mail under the settings title and wires the exit button to
 * the inherited logout. The base inicializarView runs first, so the footer's main button is
 * already set to MAPA before these views are filled.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;

/**
 * Settings: the client's name and e-mail, and logout.
 */
public class ConfiguracaoActivity extends TelaRodapeActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.configuracao);
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		((TextView) findViewById(R.id.txtNavBarNomeCentral)).setText(R.string.configuracoes);

		// The client is read from storage each time the view is built, so the fields show what was
		// saved at that moment.
		ClienteSetupObj cliente = ClienteSetupObj.carregar(this);
		((TextView) findViewById(R.id.txtNomeCliente)).setText(cliente.getNome());
		((TextView) findViewById(R.id.txtEmailCliente)).setText(cliente.getEmail());

		Button btnSair = (Button) findViewById(R.id.btnSair);
		btnSair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}
}
