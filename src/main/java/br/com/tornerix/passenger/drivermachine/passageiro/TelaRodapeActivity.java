package br.com.tornerix.passenger.drivermachine.passageiro;

import android.content.Intent;

import br.com.tornerix.passenger.drivermachine.FooterControllerActivity;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.tornerix.passenger.drivermachine.util.Util;

/**
 * The passenger's footer screens: their main button (MAPA) goes back to the main screen.
 */
abstract class TelaRodapeActivity extends FooterControllerActivity {

	@Override
	protected void inicializarView() {
		super.inicializarView();
		setMainButton(StatusMainButtonEnum.MAPA);
	}

	@Override
	protected void doMainButtonPressed() {
		Intent intent = new Intent(this, MainPassageiroActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses the open main screen through onNewIntent and closes the
		// screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * The non-empty fields, one a line: a row of the screens' lists.
	 */
	static String getLinha(String... campos) {
		StringBuilder linha = new StringBuilder();
		for (String campo : campos) {
			if (!Util.ehVazio(campo))
				linha.append(linha.length() > 0 ? "\n" : "").append(campo);
		}
		return linha.toString();
	}
}
