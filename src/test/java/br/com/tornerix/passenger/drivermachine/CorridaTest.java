/*
 * Drives a passenger's ride end to end against the local test server. chamar logs a client in with
 * a GPS fix, binds the polling service the way the system would and presses the main button until
 * the first reply shows. atualizar then changes the ride on the server and runs one poll by hand,
 * and esperar waits for the screen, the notification or the saved setup to catch up. The geocoder
 * shadow makes every origin resolve to the same street, so the request's start address is
 * predictable.
 */
package br.com.tornerix.passenger.drivermachine;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static br.com.tornerix.passenger.drivermachine.obj.enumerator.ErrConnStatusEnum.DIFF_STATUS;
import static br.com.tornerix.passenger.drivermachine.obj.enumerator.ErrConnStatusEnum.SAME_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.Polling.SE_DetalhesCorridaPassageiro;
import br.com.tornerix.passenger.drivermachine.obj.GCM.SolicitacaoPollingService;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.NovaSolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.servico.ObterCorridaAtivaClienteService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Registers the geocoder shadow for every test in this class, so getFromLocation never reaches a
 * real geocoder.
 */
@Config(shadows = CorridaTest.GeocoderDaRua.class)
public class CorridaTest extends BaseTeste {

	/** The device's geocoder finds one street at any point. */
	@Implements(Geocoder.class)
	public static class GeocoderDaRua {
		/**
		 * Ignores the coordinates and the max count: any point gives one address with one line, in
		 * the default locale, which the first test reads back as endereco_partida.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.getDefault());
			a.setAddressLine(0, "Rua Augusta, 100");
			return List.of(a);
		}
	}

	/**
	 * Built and bound in chamar; tests read isActive on it to see whether a finished or cancelled
	 * ride stopped polling.
	 */
	private SolicitacaoPollingService polling;

	@After
	public void pararPolling() {
		MessageController.getInstance(ctx).stopDetalhePolling(ctx);
	}

	@Test
	public void chamarLevaOrigemDoGpsAoServidorOAceiteApareceNaTelaECancelarParaOPolling() {
		EnderecoObj parada = new EnderecoObj();
		parada.setEndereco("Av. Paulista, 1000");
		// The stop and the payment type are saved before chamar, so they are already in the setup
		// the request is built from.
		NovaSolicitacaoSetupObj.carregar(ctx).addParada(ctx, parada);
		FormaPagamentoSetupObj.carregar(ctx).setTipoPagamento(new Gson().fromJson("{tipo:'C'}", TipoPagamentoObj.class));
		MainPassageiroActivity main = chamar().get();
		// Takes the first call to solicitacao20/nova and parses its solicitacao parameter, which
		// the server recorded as a JSON string.
		JsonObject s = JsonParser.parseString(servidor.recebidas().stream().filter(r -> r.path().equals("solicitacao20/nova"))
				.findFirst().get().params().get("solicitacao")).getAsJsonObject();
		assertEquals("Rua Augusta, 100", s.get("endereco_partida").getAsString());
		// -23.55 is the last known fix set in chamar, so the origin comes from the device
		// location.
		assertEquals(-23.55, s.get("lat_partida").getAsDouble(), 0);
		assertEquals("Av. Paulista, 1000", s.getAsJsonArray("paradas").get(0).getAsJsonObject().get("endereco").getAsString());
		assertEquals("C", s.get("tipo_pagamento").getAsString());
		assertEquals("Cancelar", texto(main, R.id.btnMainButton));

		atualizar("A", null, () -> texto(main, R.id.txtStatus).equals("Taxista a caminho."));
		assertNotNull(shadowOf(ctx.getSystemService(Vibrator.class)).getPattern());
		// After an accepted ride the wait before the next poll must be 5000 ms, even though
		// polling_interval was set to 600 in chamar.
		assertEquals(5000, new SE_DetalhesCorridaPassageiro(ctx).getTimeWaitingNextPolling());

		// The button reads Cancelar at this point, so this click cancels; the wait for Chamar
		// comes before looking for the cancellation request.
		main.findViewById(R.id.btnMainButton).performClick();
		esperar(() -> texto(main, R.id.btnMainButton).equals("Chamar"));
		assertEquals(SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID(), servidor.recebidas().stream()
				.filter(r -> r.path().equals("solicitacao/cancelamento")).findFirst().get().params().get("id"));
		assertFalse(polling.isActive());

		// A fix away from the first one, delivered as a live update and handled on the main looper
		// before the next click, so the second request must carry -23.6 rather than the last known
		// -23.55.
		Location outro = new Location(LocationManager.GPS_PROVIDER);
		outro.setLatitude(-23.6);
		outro.setLongitude(-46.7);
		shadowOf(ctx.getSystemService(LocationManager.class)).simulateLocation(outro);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btnMainButton).performClick();
		esperar(() -> servidor.contar("solicitacao20/nova") == 2);
		// reduce keeps the last matching request, which is the second one.
		assertEquals(-23.6, JsonParser.parseString(servidor.recebidas().stream().filter(r -> r.path().equals("solicitacao20/nova"))
				.reduce((a, b) -> b).get().params().get("solicitacao")).getAsJsonObject().get("lat_partida").getAsDouble(), 0);
	}

	/**
	 * With the screen stopped, each status must show up as notification 115; opening the
	 * notification's saved intent must show the latest status, and status F must remove the
	 * notification, stop polling, reset the button and keep its status text across pause and
	 * resume.
	 */
	@Test
	public void semATelaOStatusViraNotificacaoQueAbreATelaEFinalizadoARemove() {
		chamar().pause().stop();
		atualizar("A", null, () -> "Taxista a caminho.".equals(notificacao()));
		atualizar("A", "C", () -> "Taxista chegou ao local".equals(notificacao()));

		NotificationManager nm = ctx.getSystemService(NotificationManager.class);
		// Builds the screen from the notification's content intent, as tapping it would.
		ActivityController<MainPassageiroActivity> tela = Robolectric.buildActivity(MainPassageiroActivity.class,
				shadowOf(shadowOf(nm).getNotification(115).contentIntent).getSavedIntent()).setup();
		MainPassageiroActivity aberta = tela.get();
		assertEquals("Taxista chegou ao local", texto(aberta, R.id.txtStatus));

		atualizar("F", null, () -> texto(aberta, R.id.btnMainButton).equals("Chamar"));
		assertNull(notificacao());
		assertFalse(polling.isActive());
		String finalizada = texto(aberta, R.id.txtStatus);
		// Pausing and resuming must leave the finished ride's status text unchanged.
		tela.pause().resume();
		assertEquals(finalizada, texto(aberta, R.id.txtStatus));
	}

	/**
	 * Changing the ride on the server alone must give DIFF_STATUS; running a poll that saves the
	 * change must bring back SAME_STATUS; the same pairing is checked for the registro field
	 * through checkStatusRegistroCorrida.
	 */
	@Test
	public void verificacaoDaCorridaAtivaComparaOServidorComAGuardada() {
		chamar();
		assertEquals(SAME_STATUS, verificar(false));
		// Only the server changes here; the saved setup still holds the status from chamar.
		servidor.mudarStatusCorrida(SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID(), "A", "C");
		assertEquals(DIFF_STATUS, verificar(false));

		// Waits until the poll has stored registro C locally, so both sides agree again before the
		// check.
		atualizar("A", "C", () -> "C".equals(SolicitacaoSetupObj.carregar(ctx).getRegistroCorrida().getRegistro()));
		assertEquals(SAME_STATUS, verificar(true));
		servidor.mudarStatusCorrida(SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID(), "A", "E");
		assertEquals(DIFF_STATUS, verificar(true));
	}

	/** Logged in with a GPS fix, requests a ride on the main screen and waits for the polling thread's first reply. */
	private ActivityController<MainPassageiroActivity> chamar() {
		servidor.addTaxista("João", "Corsa", "ABC1234", -23.55, -46.65);
		String cliente = servidor.addConta("ana@teste.com", "123", "Ana");
		// A login reply carrying only the new account's id, loaded into the client setup with
		// password 123.
		ClienteSetupObj.carregar(ctx).carregarFromLoginObj(ctx,
				new Gson().fromJson("{response:{cliente_id:'" + cliente + "'}}", LoginObj.class), null, "123", null);
		// Permissions and a last known fix at -23.55, -46.65 are set before the screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(-23.55);
		gps.setLongitude(-46.65);
		shadowOf(ctx.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		// as the system would: the service is created and its binder handed to bindService
		polling = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(ctx, SolicitacaoPollingService.class), polling.onBind(null));
		// after its first poll the thread waits past the test's end, so the test runs the next polls itself
		SE_DetalhesCorridaPassageiro.polling_interval = 600;

		// setup runs the screen through create, start and resume; the click sends the request and
		// the wait ends when the first poll's reply reaches the status text.
		ActivityController<MainPassageiroActivity> tela = Robolectric.buildActivity(MainPassageiroActivity.class).setup();
		tela.get().findViewById(R.id.btnMainButton).performClick();
		esperar(() -> texto(tela.get(), R.id.txtStatus).equals("Solicitação recebida."));
		return tela;
	}

	/** The driver's side changes the ride and the next poll runs. */
	private void atualizar(String status, String registro, BooleanSupplier ate) {
		servidor.mudarStatusCorrida(SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID(), status, registro);
		// A new instance runs one poll on demand; the condition then waits for its result to reach
		// the screen or the saved setup.
		new SE_DetalhesCorridaPassageiro(ctx).execute();
		esperar(ate);
	}

	/**
	 * Calls one of the two checks and waits for its callback; the array lets the lambda hand back
	 * the result, and a callback that passes null would leave esperar to fail after 60 s.
	 */
	private Serializable verificar(boolean registro) {
		Serializable[] r = new Serializable[1];
		ICallback cb = (msg, obj) -> r[0] = obj;
		if (registro)
			ObterCorridaAtivaClienteService.checkStatusRegistroCorrida(ctx, cb);
		else
			ObterCorridaAtivaClienteService.checkStatusSolicitacao(ctx, cb);
		esperar(() -> r[0] != null);
		return r[0];
	}

	/**
	 * Null when notification 115 is not posted, which the finished-ride test expects; otherwise
	 * the body text it shows.
	 */
	private String notificacao() {
		Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(115);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
