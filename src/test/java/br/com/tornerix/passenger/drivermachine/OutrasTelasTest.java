/*
 * Screen tests for the ride history, favourite drivers, authorization and messages lists, and for
 * navigation from the header and footer buttons, run against the servidor test server. Data is
 * seeded over HTTP with postar and corrida, and logar writes the logged-in client straight into
 * SHARED_PREFS. linhas then builds a screen and waits until its ListView shows the expected rows.
 * The EnderecoObj origin singleton is shared between tests, and whether it already has an address
 * decides if navigation first reads the device location.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.passageiro.*;

public class OutrasTelasTest extends BaseTeste {

	/**
	 * POSTs the JSON to the server path, since setDoOutput makes HttpURLConnection send a POST. It
	 * returns the reply with everything but the solicitacao_id value stripped: a one-line body
	 * holding "solicitacao_id":"42" yields 42. A body without that key comes back unchanged, which
	 * is why marcarTaxista's result can be ignored. An error status makes getInputStream throw,
	 * failing the test.
	 */
	private String postar(String caminho, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(servidor.url() + caminho).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8").replaceAll(".*\"solicitacao_id\":\"(\\d+)\".*", "$1");
	}

	/**
	 * Creates the ride through the app's own endpoint at a fixed pickup point, then has the server
	 * move it to the given status. The returned id is the one postar extracted.
	 */
	private String corrida(String cliente, String partida, String status) throws Exception {
		String id = postar("solicitacao20/nova", "{\"solicitacao\":{\"cliente_id\":\"" + cliente + "\",\"endereco_partida\":\"" + partida
				+ "\",\"lat_partida\":-23.56,\"lng_partida\":-46.65}}");
		servidor.mudarStatusCorrida(id, status, null);
		return id;
	}

	/**
	 * Logs the client in without a login request by committing its id and logged-in flag to
	 * SHARED_PREFS. commit writes synchronously, so a screen built right after already sees them.
	 */
	private void logar(String cliente) {
		ctx.getSharedPreferences("SHARED_PREFS", 0).edit().putString("ClienteSetupObj_clienteID", cliente)
				.putBoolean("ClienteSetupObj_logado", true).commit();
	}

	/**
	 * Builds and resumes the screen, waits until the adapter holds exactly n rows, and returns the
	 * first and last row. With n of 1 both are row 0; n must be at least 1, or getItem(-1) is
	 * asked for.
	 */
	private List<Object> linhas(Class<? extends Activity> tela, int lista, int n) {
		ListView l = Robolectric.buildActivity(tela).setup().get().findViewById(lista);
		esperar(() -> l.getAdapter().getCount() == n);
		return List.of(l.getAdapter().getItem(0), l.getAdapter().getItem(n - 1));
	}

	@Test
	public void corridasFavoritosEAutorizacaoListamUmaLinhaPorItemDoServidor() throws Exception {
		String cli = servidor.addConta("ana@x.com", "123", "Ana");
		String taxista = servidor.addTaxista("João", "Gol", "ABC1234", -23.56, -46.65);
		// Two rides are moved to status F and one to L. The history is expected to list only the
		// two F rides, in creation order, and the authorization list only the L ride.
		corrida(cli, "Rua A, 1", "F");
		corrida(cli, "Rua B, 2", "F");
		corrida(cli, "Rua C, 3", "L");
		postar("passageiro/marcarTaxista", "{\"cliente_id\":\"" + cli + "\",\"taxista_id\":\"" + taxista + "\",\"tipo_relacionamento\":\"F\"}");
		logar(cli);

		List<Object> corridas = linhas(MinhasCorridasActivity.class, R.id.lstCorridas, 2);
		// (?s) lets the leading .* run across line breaks. The row must start with two digits and
		// a slash, then give pickup, driver and price, accepting either . or , as the decimal
		// separator.
		assertTrue(corridas.get(0).toString().matches("(?s)\\d\\d/.*\nRua A, 1\nJoão\nR\\$ 5[.,]00"));
		assertTrue(corridas.get(1).toString().contains("\nRua B, 2\nJoão\n"));
		assertEquals("João\nGol\nABC1234", linhas(MeusTaxistasFavoritosActivity.class, R.id.lstTaxistasFavoritos, 1).get(0));
		assertEquals("Rua C, 3\nAguardando liberação.", linhas(AutorizacaoActivity.class, R.id.lstAutorizacoes, 1).get(0));
	}

	@Test
	public void mensagensAbertaListaAsQueChegamEFechadaDeixaNotificar() {
		logar(servidor.addConta("ana@x.com", "123", "Ana"));
		var tela = Robolectric.buildActivity(MensagensActivity.class).setup();
		ListView lista = tela.get().findViewById(R.id.lstMensagens);
		GCMIntentService gcm = Robolectric.buildService(GCMIntentService.class).create().get();
		// onHandleWork is called directly, so the push is handled on the test thread and the list
		// can be checked right after.
		gcm.onHandleWork(new Intent().putExtra("pid", "211").putExtra("message", "Cheguei"));
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("Cheguei", lista.getAdapter().getItem(0));
		NotificationManager nm = ctx.getSystemService(NotificationManager.class);
		assertEquals(0, shadowOf(nm).size());

		// Once the screen is paused, the next message is not added to its list; it raises one
		// notification instead.
		tela.pause();
		gcm.onHandleWork(new Intent().putExtra("pid", "211").putExtra("message", "Estou no portão"));
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void cabecalhoDaTelaPrincipalEDasDeRodapeAbreConfiguracoesCorridasFavoritosEMensagens() {
		shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// With an origin address already set, the buttons navigate without the location lookup
		// that the next test exercises.
		EnderecoObj.getInstanceOrigem().setEndereco("Rua A, 1");
		int[] botoes = {R.id.imgHeaderMenu, R.id.imgHistorico, R.id.imgFavoritos, R.id.layHeaderMensagem};
		Class<?>[] telas = {ConfiguracaoActivity.class, MinhasCorridasActivity.class, MeusTaxistasFavoritosActivity.class, MensagensActivity.class};
		for (Class<? extends Activity> tela : List.of(MainPassageiroActivity.class, MinhasCorridasActivity.class))
			for (int i = 0; i < botoes.length; i++) {
				// A fresh screen is built for each click, so getNextStartedActivity returns only
				// this click's intent. The one-element array lets the lambda hand that intent out.
				Activity aberta = Robolectric.buildActivity(tela).setup().get();
				aberta.findViewById(botoes[i]).performClick();
				Intent[] proxima = new Intent[1];
				esperar(() -> (proxima[0] = shadowOf(aberta).getNextStartedActivity()) != null);
				assertEquals(telas[i].getName(), proxima[0].getComponent().getClassName());
			}
		View calculadora = Robolectric.buildActivity(MensagensActivity.class).setup().get().findViewById(R.id.imgCalculadora);
		assertEquals(View.GONE, calculadora.getVisibility());
	}

	@Test
	public void rodapeResolveAOrigemPelaLocalizacaoAntesDeNavegar() {
		LocationManager lm = ctx.getSystemService(LocationManager.class);
		// The first click must take the origin from this last known GPS fix, because the origin
		// has no address yet.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-23.56));
		Activity config = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
		config.findViewById(R.id.imgMensagem).performClick();
		Activity mensagens = seguir(config);
		assertEquals(MensagensActivity.class, mensagens.getClass());
		assertTrue(config.isFinishing());
		EnderecoObj origem = EnderecoObj.getInstanceOrigem();
		assertEquals(-23.56, origem.getLat(), 0);

		// Once the origin has an address, a newer fix is ignored: the latitude stays at the first
		// fix after the second navigation.
		origem.setEndereco("Rua A, 1");
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-22.9));
		mensagens.findViewById(R.id.imgConfig).performClick();
		assertEquals(ConfiguracaoActivity.class, seguir(mensagens).getClass());
		assertEquals(-23.56, origem.getLat(), 0);
	}

	/**
	 * Builds a GPS fix at the given latitude and a fixed longitude, stamped with the current
	 * wall-clock time.
	 */
	private static Location local(double lat) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(-46.65);
		loc.setTime(System.currentTimeMillis());
		return loc;
	}
}
