/*
 * Push and notification tests covering token refresh, ping confirmation, GCMIntentService
 * handling, PoolingService and the tap trampoline. Pushes are built as intent extras and handed to
 * a new GCMIntentService through onHandleWork, and posted notifications are read back through
 * Robolectric's NotificationManager shadow. alvo resolves which screen a notification's tap opens.
 * MessageController and NotificationController are reached through getInstance(ctx), and receivers
 * registered on them in one test stay registered for its later pushes. Expectations on the test
 * server are checked with servidor.contar and servidor.recebidas.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.tornerix.passenger.drivermachine.notification.NotificationController;
import br.com.tornerix.passenger.drivermachine.notification.PoolingService;
import br.com.tornerix.passenger.drivermachine.notification.StatusBarNotificationActivity;
import br.com.tornerix.passenger.drivermachine.obj.GCM.IInstanceIdReceiver;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.PayloadObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.tornerix.passenger.drivermachine.servico.TaxiProximoService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class PushTest extends BaseTeste {

	private ShadowNotificationManager notificacoes() {
		return shadowOf(ctx.getSystemService(NotificationManager.class));
	}

	/**
	 * Reads the intent saved in the notification's PendingIntent and returns the class of the
	 * component that the tap starts.
	 */
	private static String alvo(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/**
	 * Takes alternating key and value strings as extras, so an odd count throws
	 * ArrayIndexOutOfBoundsException. Each push goes to a freshly created service and is handled
	 * synchronously.
	 */
	private void push(String... chaveValor) {
		Intent intent = new Intent();
		for (int i = 0; i < chaveValor.length; i += 2)
			intent.putExtra(chaveValor[i], chaveValor[i + 1]);
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleWork(intent);
	}

	@Test
	public void tokenNovoESalvoComAVersaoEChegaAosReceptoresDeToken() {
		Robolectric.buildActivity(ChooseActivity.class).setup();
		String token = FirebaseInstanceId.getInstance().getToken();
		// Building the first screen is expected to register for a token and store it under
		// Configuracao_registrationID.
		esperar(() -> token.equals(ctx.getSharedPreferences("SHARED_PREFS", 0).getString("Configuracao_registrationID", "")));

		List<Object> recebidos = new ArrayList<>();
		MessageController mc = MessageController.getInstance(ctx);
		// The cast makes the method reference an IInstanceIdReceiver. The plain lambda below stays
		// another receiver type, and it must not be told about the token.
		mc.addClientReceiver((IInstanceIdReceiver) recebidos::add);
		mc.addClientReceiver(obj -> recebidos.add("não é receptor de token"));
		Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onNewToken("tok-2");
		assertEquals("tok-2", ctx.getSharedPreferences("SHARED_PREFS", 0).getString("Configuracao_registrationID", ""));
		assertEquals(1, ctx.getSharedPreferences("SHARED_PREFS", 0).getInt("Configuracao_version", 0));
		// A single entry shows that only the token receiver was called, with an FcmToken carrying
		// the new value. The stored version is expected to be 1.
		assertEquals(1, recebidos.size());
		assertEquals("tok-2", ((TxmFirebaseMessagingService.FcmToken) recebidos.get(0)).getToken());
	}

	@Test
	public void tokenNovoComATelaPrincipalAbertaPassaAIdentificarASessaoNoServidor() {
		String conta = servidor.addConta("ana@teste.com", "segredo", "Ana");
		// Stores a logged-in session from a minimal LoginObj parsed by Gson, holding only the
		// server's client id for the account.
		ClienteSetupObj.carregar(ctx).carregarFromLoginObj(ctx,
				new Gson().fromJson("{response:{cliente_id:'" + conta + "'}}", LoginObj.class), "ana@teste.com", "segredo", null);
		Robolectric.buildActivity(MainPassageiroActivity.class).setup();
		Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onNewToken("tok-novo");
		// With the main screen open, the new token is expected to trigger exactly one
		// passageiro/login request.
		esperar(() -> servidor.contar("passageiro/login") == 1);

		servidor.setForceLogout(conta, "Sua conta foi acessada em outro aparelho.");
		TaxiProximoObj proximos = new TaxiProximoObj();
		proximos.setUser_id("tok-novo");
		proximos.setLatitude(-23.55);
		proximos.setLongitude(-46.63);
		// The nearby-taxi request carries only the new token as user_id, yet it must bring back
		// the forced logout set on the account. This shows the server now links that token to the
		// session.
		new TaxiProximoService(ctx, null).enviar(proximos);
		esperar(() -> ClienteSetupObj.carregar(ctx).isForceLogout());
	}

	@Test
	public void pingEConfirmadoAoServidorEOutrasMensagensVaoAoGCMIntentService() {
		FcmConfigObj.carregar(ctx).setToken("tok-1");
		TxmFirebaseMessagingService servico = Robolectric.buildService(TxmFirebaseMessagingService.class).create().get();
		servico.onMessageReceived(new RemoteMessage(Map.of("pid", "31", "tp", "9001")));
		// A message with pid 31 is confirmed with a POST whose push_id comes from tp and whose
		// user_id is the stored FCM token. recebidas().get(0) relies on this being the test's
		// first request.
		esperar(() -> servidor.contar("marcaAplicativo/notificarRecebimentoPush") > 0);
		Map<String, String> params = servidor.recebidas().get(0).params();
		assertEquals("9001", params.get("push_id"));
		assertEquals("tok-1", params.get("user_id"));

		JobScheduler agenda = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		assertTrue(agenda.getAllPendingJobs().isEmpty());
		servico.onMessageReceived(new RemoteMessage(Map.of("pid", "5", "message", "Oi")));
		// Any other pid is queued as a job for GCMIntentService and is not confirmed, so the
		// confirmation count stays at 1. The empty job list above shows the pid 31 message
		// scheduled nothing.
		assertEquals(GCMIntentService.class.getName(), agenda.getAllPendingJobs().get(0).getService().getClassName());
		assertEquals(1, servidor.contar("marcaAplicativo/notificarRecebimentoPush"));
	}

	@Test
	public void pushVencidoEIgnoradoEOsOutrosAbremAutorizacaoOuATelaPrincipal() {
		// A push whose expiration is already past posts no notification.
		push("pid", "5", "message", "Velho", "expiration", "2000-01-01 00:00:00");
		assertTrue(notificacoes().getAllNotifications().isEmpty());

		push("pid", "29", "message", "Autorize a corrida", "expiration", "2999-01-01 00:00:00");
		Notification n = notificacoes().getAllNotifications().get(0);
		assertEquals("Autorize a corrida", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AutorizacaoActivity.class.getName(), alvo(n));

		push("pid", "7", "message", "Promoção");
		n = notificacoes().getAllNotifications().get(0);
		// The pid 7 notification replaces the pid 29 one instead of adding a second, and its tap
		// opens the main screen.
		assertEquals(1, notificacoes().size());
		assertEquals("Promoção", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainPassageiroActivity.class.getName(), alvo(n));

		// A push without a message still posts a notification, with no text.
		push("pid", "8");
		assertNull(notificacoes().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void mensagemNovaGuardaNaoLidasEAvisaOuAMensagensAbertaOuPorNotificacao() {
		ctx.getSharedPreferences("SHARED_PREFS", 0).edit().putBoolean("ClienteSetupObj_logado", true)
				.putString("SolicitacaoSetupObj_solicitacao", "{\"id\":\"55\",\"status_solicitacao\":{\"status\":\"A\"}}").commit();
		// With a stored active ride 55, the pid 211 push saves nl as the unread count. It notifies
		// with the generic new-message text rather than the message itself.
		push("pid", "211", "sid", "55", "nl", "3", "message", "Cheguei");
		assertEquals("3", SolicitacaoSetupObj.carregar(ctx).getNaoLidas());
		Notification n = notificacoes().getAllNotifications().get(0);
		assertEquals(ctx.getString(R.string.conversaNovaMensagem), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MensagensActivity.class.getName(), alvo(n));

		ctx.getSystemService(NotificationManager.class).cancelAll();
		Activity mensagens = Robolectric.buildActivity(MensagensActivity.class).setup().get();
		push("pid", "211", "sid", "55", "nl", "4", "message", "Estou no portão");
		// With the messages screen open, the push shows in its list, posts nothing and resets the
		// unread count to 0.
		assertTrue(notificacoes().getAllNotifications().isEmpty());
		assertEquals("Estou no portão", ((ListView) mensagens.findViewById(R.id.lstMensagens)).getAdapter().getItem(0));
		assertEquals("0", SolicitacaoSetupObj.carregar(ctx).getNaoLidas());

		List<Object> depois = new ArrayList<>();
		MessageController mc = MessageController.getInstance(ctx);
		mc.addClientReceiver(obj -> mc.addClientReceiver(depois::add)); // registers another while a push is handed out
		push("pid", "211", "sid", "55", "message", "Oi");
		push("pid", "211", "sid", "55", "message", "Oi de novo");
		// The first push registers one collector, and the second push registers another. Only the
		// first collector gets the second message, so a receiver added while a push is being
		// handed out is not called for that same push.
		assertEquals(1, depois.size());
	}

	@Test
	public void poolingServiceNotificaAposOAtrasoEOToqueLevaAClasseDoPayload() {
		PoolingService servico = Robolectric.buildService(PoolingService.class).create().get();
		servico.showNotification("barra", "Título", "Texto", "5");
		// Advancing the main looper's clock by four seconds does not yet show the notification; it
		// appears only afterwards, while waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(notificacoes().getAllNotifications().isEmpty());
		esperar(() -> notificacoes().size() == 1);
		servico.showNotification("barra", "Título", "Texto", null);
		// Repeating the same title shows it with " - 2" appended.
		esperar(() -> notificacoes().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("Título - 2"));

		Intent toque = shadowOf(notificacoes().getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(StatusBarNotificationActivity.class.getName(), toque.getComponent().getClassName());
		// Without a className extra, the trampoline screen opens the main screen and finishes
		// itself.
		Activity barra = Robolectric.buildActivity(StatusBarNotificationActivity.class, toque).setup().get();
		assertTrue(barra.isFinishing());
		assertEquals(MainPassageiroActivity.class.getName(), shadowOf(barra).getNextStartedActivity().getComponent().getClassName());

		// With className and payload extras, it starts that class and passes the payload on.
		toque.putExtra("className", MensagensActivity.class.getName()).putExtra("payload", "dados");
		barra = Robolectric.buildActivity(StatusBarNotificationActivity.class, toque).setup().get();
		Intent proxima = shadowOf(barra).getNextStartedActivity();
		assertEquals(MensagensActivity.class.getName(), proxima.getComponent().getClassName());
		assertEquals("dados", proxima.getStringExtra("payload"));
		assertTrue(barra.isFinishing());

		NotificationController.getInstance(ctx).addNotification(new PayloadObj("9", "1", "dados"));
		NotificationController.getInstance(ctx).addNotification(new PayloadObj("9", "2", "outros"));
		// After two PayloadObj sharing the first argument "9", SHARED_PREFS_NOTIF holds a single
		// value, the first payload.
		assertEquals(List.of("dados"), List.copyOf(ctx.getSharedPreferences("SHARED_PREFS_NOTIF", 0).getAll().values()));
	}
}
