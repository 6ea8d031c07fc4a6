/*
 * Lists the new-message pushes that arrive while the screen is resumed and keeps the stored unread
 * count at zero. onResume takes the MessageController instance, registers this screen and clears
 * the count; notificationCallback filters the pushes and appends them on the UI thread; onPause
 * unregisters. The list starts empty each time the view is built, so only messages received while
 * the screen is shown are listed.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.tornerix.passenger.drivermachine.obj.GCM.IChatReceiver;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.util.Util;

import java.util.ArrayList;

/**
 * Messages of the current ride: while shown it receives the new-message pushes of
 * MessageController (which then raises no notification) and lists them.
 */
public class MensagensActivity extends TelaRodapeActivity implements IChatReceiver {

	private ArrayAdapter<String> adapter;
	/**
	 * Set in onResume; onPause relies on onResume having run first.
	 */
	private MessageController mc;

	@Override
	protected void setContentView() {
		setContentView(R.layout.mensagens);
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		((TextView) findViewById(R.id.txtNavBarNomeCentral)).setText(R.string.mensagens);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lstMensagens)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
		mc.addClientReceiver(this);
		// Cleared on every resume, since the messages are now on screen.
		zerarNaoLidas();
	}

	@Override
	protected void onPause() {
		mc.removeClientReceiver(this);
		super.onPause();
	}

	/**
	 * Called by MessageController, possibly off the UI thread; only new-message pushes are listed.
	 */
	@Override
	public void notificationCallback(Object obj) {
		// Other pushes are ignored and leave the unread count as it is.
		if (!(obj instanceof PushPayloadObj) || !GCMConstants.isMensagemNova((PushPayloadObj) obj))
			return;
		final String mensagem = ((PushPayloadObj) obj).getMessage();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty text adds no row, but the count is still cleared.
				if (!Util.ehVazio(mensagem))
					adapter.add(mensagem);
				zerarNaoLidas();
			}
		});
	}

	private void zerarNaoLidas() {
		SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
		// The count is stored as text, so zero is written as "0".
		solObj.setNaoLidas("0");
		solObj.salvar(this);
	}
}
