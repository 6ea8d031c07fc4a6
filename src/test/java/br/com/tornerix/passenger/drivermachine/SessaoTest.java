/*
 * Tests the passenger app's session flows by driving real activities under Robolectric: startup
 * from ChooseActivity through the splash to either login or the main screen, login with a wrong
 * and then a right password, logout from settings, a logout forced by the server, and how screens
 * react to network loss and a new theme colour. Each test sets up accounts and configuration on
 * the servidor inherited from BaseTeste and launches a screen. It then follows each screen to the
 * one it opens with seguir. Finally it checks the requests the app sent, read back with enviado,
 * and what it stored in ClienteSetupObj and the other saved objects. The helpers share contaId,
 * which guardarSessao sets, and the Facebook token, which semFacebook clears after every test.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.tornerix.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.util.RefreshDataUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.facebook.AccessToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SessaoTest extends BaseTeste {

	/**
	 * Id the servidor returned for the account guardarSessao stores; it is set only by that helper
	 * and is later compared with the cliente_id the app sends or used as the forced-logout target.
	 */
	private String contaId;

	/**
	 * AccessToken keeps the current token in a static field, so a token set in one test would
	 * otherwise still be there in the next and turn its login into a Facebook login.
	 */
	@After
	public void semFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	/** The session a previous login left stored. */
	private void guardarSessao() {
		contaId = servidor.addConta("ana@teste.com", "segredo", "Ana");
		// Gson parses the unquoted keys and single quotes leniently; the parsed reply is saved
		// through carregarFromLoginObj, so the stored email, password and client id match the
		// account just added, as if a login had already succeeded.
		LoginObj login = new Gson().fromJson("{success:true,response:{cliente_id:'" + contaId + "'}}", LoginObj.class);
		ClienteSetupObj.carregar(ctx).carregarFromLoginObj(ctx, login, "ana@teste.com", "segredo", null);
	}

	/** Choose, then Splash, then the screen the splash opens. */
	private Activity iniciar() {
		// setup() takes ChooseActivity through create, start and resume; the first seguir yields
		// the splash and the second the screen the splash opens.
		return seguir(seguir(Robolectric.buildActivity(ChooseActivity.class).setup().get()));
	}

	private Map<String, String> enviado(String path) {
		// Among all requests servidor recorded, reduce((a, b) -> b) keeps the last one to that
		// path; get() throws when no such request was made, so a missing call fails the test right
		// here.
		return servidor.recebidas().stream().filter(r -> r.path().equals(path)).reduce((a, b) -> b).get().params();
	}

	private String aviso() {
		// Message text of the most recent dialog, or "" when no dialog was shown or it has no
		// message view, so callers can compare with equals without a null check.
		TextView texto = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		return texto == null ? "" : texto.getText().toString();
	}

	private void confirmar() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper, such as finishing or starting a
		// screen, before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void semRedeAvisaMostraOCabecalhoEFechaNoOk() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back below; setting null makes the device
		// look offline before ChooseActivity is created.
		NetworkInfo rede = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		View semRede = choose.findViewById(R.id.incHeaderNoNet);
		assertEquals(View.VISIBLE, semRede.getVisibility());
		assertEquals(ctx.getString(R.string.deviceNotOnline), aviso());
		assertEquals(ctx.getString(R.string.app_name), ((TextView) choose.findViewById(R.id.txtNavBarNomeCentral)).getText().toString());

		// The test expects the getInstance call alone, with no connectivity broadcast, to bring
		// the header back to GONE once the network is restored.
		shadowOf(cm).setActiveNetworkInfo(rede);
		ConnectivityObj.getInstance(ctx);
		assertEquals(View.GONE, semRede.getVisibility());

		// Confirming the offline dialog must close ChooseActivity without opening any other
		// screen.
		assertFalse(choose.isFinishing());
		confirmar();
		assertTrue(choose.isFinishing());
		assertNull(shadowOf(choose).getNextStartedActivity());
	}

	@Test
	public void sessaoGuardadaEntraDeNovoComAConfiguracaoDoServidor() {
		// These server values map to the checks below: colour "azul" to AppTheme_BlueTheme, and
		// bandeira type "M" to moto taxi (isMotoTaxi true, isTaxiExecutivo false).
		servidor.setCorApp("azul");
		servidor.setTipoBandeira("M");
		guardarSessao();
		Activity splash;
		synchronized (servidor) { // the stand-in answers only after the 3 s delay
			splash = seguir(Robolectric.buildActivity(ChooseActivity.class).setup().get());
			// Four seconds of looper time passes the splash's 3 s, yet while the servidor lock is
			// held no screen may start, so the splash waits for the server and not only for the
			// timer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
		// Once the lock is released the servidor replies and the splash moves on to the main
		// screen.
		assertEquals(MainPassageiroActivity.class, seguir(splash).getClass());

		// The stored FCM token must equal FirebaseInstanceId's and is sent as user_id in the login
		// request, together with the stored email and password.
		String token = FcmConfigObj.carregar(ctx).getToken();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
		Map<String, String> login = enviado("passageiro/login20");
		assertEquals(token, login.get("user_id"));
		assertEquals("ana@teste.com", login.get("login"));
		assertEquals("segredo", login.get("senha"));

		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		assertTrue(cliente.getLogado());
		assertEquals(R.style.AppTheme_BlueTheme, cliente.getCorAppTheme(ctx));
		assertTrue(Util.isMotoTaxi(ctx));
		assertFalse(Util.isTaxiExecutivo(ctx));
		// Defaults taken from the servidor's configuration reply: payment type "D", category "1"
		// and the ar_condicionado filter.
		assertEquals("D", cliente.getTipoPagamentoDefault().getTipo());
		assertEquals("1", cliente.getCategoriaDefault().getId());
		assertTrue(FiltrosSolicitacaoSetupObj.carregar(ctx, null).getFiltrosAtivos().containsKey("ar_condicionado"));
		// The state list and the address list arrive asynchronously, so the test waits for both
		// before checking them; the address request must carry the stored account id.
		esperar(() -> UFSavedObj.carregar(ctx).getUfJson() != null && ListaEnderecosObj.getStaticResponse() != null);
		assertTrue(UFSavedObj.carregar(ctx).getUfJson().contains("SP"));
		assertEquals(contaId, enviado("endereco/lista").get("cliente_id"));
	}

	@Test
	public void sessaoDoFacebookRecusadaEApagadaEVaiParaOLogin() {
		guardarSessao();
		// With a Facebook token present, the login sends fb_access_token and no senha; after the
		// refusal the test expects the stored session wiped (not logged in, no password, no id)
		// and the login screen.
		AccessToken.setCurrentAccessToken(new AccessToken("token-fb"));
		assertEquals(LoginActivity.class, iniciar().getClass());

		Map<String, String> login = enviado("passageiro/login20");
		assertEquals("token-fb", login.get("fb_access_token"));
		assertNull(login.get("senha"));
		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		assertFalse(cliente.getLogado());
		assertNull(cliente.getSenha());
		assertNull(cliente.getClienteID());
	}

	@Test
	public void configuracaoQueFalhaNaoPrendeOSplash() {
		// Moving url_servidor under "fora/" sends the configuration request to a path that fails;
		// the test expects exactly one attempt, no bandeira configuration saved, and the splash
		// still reaching login.
		ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putString("url_servidor", servidor.url() + "fora/").commit();
		assertEquals(LoginActivity.class, iniciar().getClass());
		assertEquals(1, servidor.contar("fora/configuracao/passageiro"));
		assertNull(ClienteSetupObj.carregar(ctx).getBandeiraConfiguracaoId());
	}

	@Test
	public void loginComSenhaErradaMostraAMensagemDoServidorEDepoisEntra() throws InterruptedException {
		String id = servidor.addConta("ana@teste.com", "segredo", "Ana");
		Activity splash = seguir(Robolectric.buildActivity(ChooseActivity.class).setup().get());
		// At most 6000 rounds of 10 ms (about 60 s of real time), waiting for the configuration to
		// be saved; idle() runs only tasks already due, so the looper clock stays before the
		// splash's 3 s.
		for (int i = 0; i < 6000 && ClienteSetupObj.carregar(ctx).getBandeiraConfiguracaoId() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle(); // the replies arrive; the clock stays before the 3 s
			Thread.sleep(10);
		}
		// 2900 ms keeps the clock under 3 s, so even with the configuration already saved the
		// splash must not have moved on yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		Activity login = seguir(splash);
		((EditText) login.findViewById(R.id.edtEmail)).setText("ana@teste.com");
		((EditText) login.findViewById(R.id.edtSenha)).setText("errada");
		login.findViewById(R.id.btnEntrar).performClick();
		// The reply arrives asynchronously, so the test waits for the dialog with the server's
		// message; the login screen must stay open and the session stay logged out.
		esperar(() -> aviso().equals("E-mail ou senha inválidos."));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(ClienteSetupObj.carregar(ctx).getLogado());

		// Closing the dialog and retrying with the right password must open the main screen and
		// store that account's id and password.
		confirmar();
		((EditText) login.findViewById(R.id.edtSenha)).setText("segredo");
		login.findViewById(R.id.btnEntrar).performClick();
		assertEquals(MainPassageiroActivity.class, seguir(login).getClass());
		assertEquals(FcmConfigObj.carregar(ctx).getToken(), enviado("passageiro/login20").get("user_id"));
		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		assertTrue(cliente.getLogado());
		assertEquals(id, cliente.getClienteID());
		assertEquals("segredo", cliente.getSenha());
	}

	@Test
	public void sairNasConfiguracoesDesfazTodaASessao() {
		guardarSessao();
		Application app = (Application) ctx;
		// Sets up everything logout must undo: location permission so the main screen registers
		// location updates, the FCM topics from ClienteSetupObj, a Facebook token, origin and
		// destination addresses, and a notification.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		iniciar();
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		String[] topicos = ClienteSetupObj.carregar(ctx).getFcmTopics();
		// The length check keeps an empty topic list from passing, since containsAll of an empty
		// list is always true.
		esperar(() -> topicos.length > 0 && FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList(topicos)));
		AccessToken.setCurrentAccessToken(new AccessToken("token-fb"));
		EnderecoObj.getInstanceOrigem().setEndereco("Rua A, 1");
		EnderecoObj.getInstanceDestino().setEndereco("Rua B, 2");
		Util.showNotification(ctx, "Taxista a caminho.", 7, MainPassageiroActivity.class);

		Activity login = sair();
		int semVolta = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking compares only these two bits: the login screen must start a new task and clear
		// the old one, so Back cannot return to logged-in screens.
		assertEquals(semVolta, login.getIntent().getFlags() & semVolta);

		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		for (String topico : topicos)
			assertFalse(FirebaseMessaging.getInstance().getTopics().contains(topico));
		// Waits until the fourth configuration request has arrived; the last one recorded must
		// then carry no cliente_id.
		esperar(() -> servidor.contar("configuracao/passageiro") == 4);
		assertNull(enviado("configuracao/passageiro").get("cliente_id"));
		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		assertFalse(cliente.getLogado());
		assertTrue(cliente.isExigirAtivacaoCliente());
		assertNull(EnderecoObj.getInstanceOrigem().getEndereco());
		assertNull(EnderecoObj.getInstanceDestino().getEndereco());
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	/** Sair on the settings screen; the login screen it opens. */
	private Activity sair() {
		// Builds the settings screen, taps Sair and requires the next screen to be LoginActivity.
		Activity config = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
		config.findViewById(R.id.btnSair).performClick();
		Activity login = seguir(config);
		assertEquals(LoginActivity.class, login.getClass());
		return login;
	}

	/**
	 * Every account in these tests uses the password "segredo", so only the email varies; returns
	 * the screen the login opens.
	 */
	private Activity entrar(Activity login, String email) {
		((EditText) login.findViewById(R.id.edtEmail)).setText(email);
		((EditText) login.findViewById(R.id.edtSenha)).setText("segredo");
		login.findViewById(R.id.btnEntrar).performClick();
		return seguir(login);
	}

	@Test
	public void outraContaDepoisDeSairFicaSoComOsTopicosDela() {
		shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		FirebaseMessaging fcm = FirebaseMessaging.getInstance();
		// Removes topics left by earlier tests so that the exact comparison at the end sees only
		// this test's subscriptions.
		fcm.getTopics().forEach(fcm::unsubscribeFromTopic);
		String ana = servidor.addConta("ana@teste.com", "segredo", "Ana");
		String bia = servidor.addConta("bia@teste.com", "segredo", "Bia");
		entrar(iniciar(), "ana@teste.com");
		esperar(() -> fcm.getTopics().contains("cliente_" + ana));
		entrar(sair(), "bia@teste.com");
		// Set.of equality needs an exact match: after switching from ana to bia, only
		// "passageiros" and bia's client topic may remain, so ana's topic must have been dropped.
		esperar(() -> fcm.getTopics().equals(Set.of("passageiros", "cliente_" + bia)));
	}

	@Test
	public void cabecalhoSemRedeAcompanhaARedeComATelaAberta() {
		ActivityController<LoginActivity> tela = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity login = tela.get();
		View semRede = login.findViewById(R.id.incHeaderNoNet);
		assertEquals(View.GONE, semRede.getVisibility());
		ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
		NetworkInfo rede = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each connectivity change is followed by a broadcast and idle() so the open screen's
		// receiver runs before the header's visibility is checked.
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, semRede.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(rede);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, semRede.getVisibility());

		// Destroying the screen must stop it from receiving connectivity changes; afterwards going
		// offline must leave the header as it was.
		tela.pause().stop().destroy();
		shadowOf(cm).setActiveNetworkInfo(null);
		ConnectivityObj.getInstance(ctx);
		assertEquals(View.GONE, semRede.getVisibility()); // the closed screen is no longer called
	}

	@Test
	public void logoutForcadoPeloServidorAvisaESaiNaProximaTela() {
		shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		guardarSessao();
		Activity main = iniciar();
		// Waits for the map to be ready before sending a location, since the flow below starts
		// from the map screen.
		esperar(() -> ((MainPassageiroActivity) main).getGoogleMapController() != null);
		servidor.setForceLogout(contaId, "Sua conta foi acessada em outro aparelho.");
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(-23.55);
		loc.setLongitude(-46.63);
		// The test expects this simulated fix to trigger a taxi/proximos request sending latitude
		// "-23.55", after which the forced-logout flag is stored.
		shadowOf(ctx.getSystemService(LocationManager.class)).simulateLocation(loc);
		esperar(() -> ClienteSetupObj.carregar(ctx).isForceLogout());
		assertEquals("-23.55", enviado("taxi/proximos").get("lat"));

		// The next screen opened shows the server's message while the user is still logged in;
		// only after OK is the session cleared and login opened.
		Activity config = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
		assertEquals("Sua conta foi acessada em outro aparelho.", aviso());
		assertTrue(ClienteSetupObj.carregar(ctx).getLogado());
		confirmar();
		assertEquals(LoginActivity.class, seguir(config).getClass());
		assertFalse(ClienteSetupObj.carregar(ctx).getLogado());
	}

	@Test
	public void corNovaDoServidorRecriaATelaComOTema() {
		ActivityController<LoginActivity> controle = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controle.get();
		// The login screen starts with the yellow theme before the servidor changes the colour.
		assertEquals(R.style.AppTheme_YellowTheme, (int) shadowOf(login).callGetThemeResId());
		controle.pause();
		servidor.setCorApp("verde");
		// A one-element array lets the callback lambda set a flag, since lambdas cannot assign to
		// local variables.
		boolean[] pronto = {false};
		RefreshDataUtil.refreshConfigData(ctx, false, (msg, resposta) -> pronto[0] = true);
		esperar(() -> pronto[0]);
		// On resume after the new colour "verde" is loaded, the screen must finish and restart
		// itself; the new instance, built from the same intent, must use AppTheme_GreenTheme.
		controle.resume();

		assertTrue(login.isFinishing());
		Intent proxima = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), proxima.getComponent().getClassName());
		Activity nova = Robolectric.buildActivity(LoginActivity.class, proxima).setup().get();
		assertEquals(R.style.AppTheme_GreenTheme, (int) shadowOf(nova).callGetThemeResId());
	}
}
