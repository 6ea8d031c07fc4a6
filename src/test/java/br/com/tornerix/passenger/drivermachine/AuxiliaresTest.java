/*
 * Robolectric tests for helper components: the place autocomplete adapter, the nearby-places
 * lookup, the date then time picker, the text-to-speech initializer, the header fragment, the
 * persisted setup objects and application start-up. They use BaseTeste's ctx, its servidor, which
 * serves places and records each request with its params, and esperar, which waits for
 * asynchronous results. recarregar clears the cached singletons so that later reads must come from
 * storage.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.calnovan.DateTimePicker;
import br.com.calnovan.google.PlaceAutocompleteAdapter;
import br.com.calnovan.google.PlacesAround;
import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.*;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.tts.TextToSpeechInitializer;
import br.com.tornerix.passenger.drivermachine.util.tts.TextToSpeechStartupListener;

public class AuxiliaresTest extends BaseTeste {

	@Test
	public void autocompletarSoConsultaVisivelEPreencheAsLinhas() {
		// The first update runs before showData(true), so it must not query. The request count of
		// 1 asserted below proves it was skipped.
		servidor.addLugar("p1", "Shopping Paulista", "Rua Treze de Maio, 1947", -23.57, -46.64, "point_of_interest");
		servidor.addLugar("p2", "Parque", "Av. Paulista, 1578", -23.56, -46.65, "park");
		PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(ctx, R.layout.endereco_autocomplete_row, R.id.txtAutocompleteLogradouro, null, null);
		adapter.updateAutocompleteResults("paulista", 5);
		adapter.showData(true);
		adapter.updateAutocompleteResults("paulista", 5);
		esperar(() -> adapter.getCount() == 2);
		assertEquals(1, servidor.contar("maps/api/place/autocomplete/json"));
		assertEquals("CHAVE_API_GOOGLE", servidor.recebidas().get(0).params().get("key"));
		// Position 1 is the second place. Its name goes to the main text view and its address to
		// the complement view.
		View linha = adapter.getView(1, null, new FrameLayout(ctx));
		assertEquals("Parque", ((TextView) linha.findViewById(R.id.txtAutocompleteLogradouro)).getText().toString());
		assertEquals("Av. Paulista, 1578", ((TextView) linha.findViewById(R.id.txtComplementoEndereco)).getText().toString());
		// Hiding the data empties the adapter at once, without a new query.
		adapter.showData(false);
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void lugaresProximosSaoOsPontosDeInteresseDentroDoRaio() {
		// Only p1 should come back. p2 is a route, not a point of interest, and p3 is about 0.0108
		// degrees of latitude (roughly 1.2 km) away, outside the 500 m radius.
		servidor.addLugar("p1", "Museu", "Av. Paulista, 1578", -23.5614, -46.6559, "museum", "point_of_interest");
		servidor.addLugar("p2", "Rua", "Rua Augusta", -23.5610, -46.6560, "route");
		servidor.addLugar("p3", "Longe", "Centro", -23.5505, -46.6333, "point_of_interest");
		List<Object> respostas = new ArrayList<>();
		PlacesAround.getInstance(ctx).getNearbyPlaces(new LatLng(-23.5613, -46.6565), 0, (msg, r) -> respostas.add(r));
		// A radius of 0 answers at once with an empty list and sends no request. That is why
		// recebidas().get(0) below is the 500 m call.
		assertEquals(List.of(List.of()), respostas);
		PlacesAround.getInstance(ctx).getNearbyPlaces(new LatLng(-23.5613, -46.6565), 500, (msg, r) -> {
			// Results must be delivered on the main thread even though the lookup is asynchronous.
			assertEquals(Looper.getMainLooper(), Looper.myLooper());
			respostas.add(r);
		});
		esperar(() -> respostas.size() == 2);
		List<?> lugares = (List<?>) respostas.get(1);
		assertEquals(1, lugares.size());
		ListaEnderecosObj.EnderecoJson museu = (ListaEnderecosObj.EnderecoJson) lugares.get(0);
		// Each place becomes an EnderecoJson: the name is the apelido, the address is the
		// endereco, then its lat and lng.
		assertEquals("Museu|Av. Paulista, 1578|-23.5614|-46.6559", museu.getApelido() + "|" + museu.getEndereco() + "|" + museu.getLat() + "|" + museu.getLng());
		assertEquals(List.of("-23.5613,-46.6565", "500", "CHAVE_API_GOOGLE"), List.of(servidor.recebidas().get(0).params().get("location"),
				servidor.recebidas().get(0).params().get("radius"), servidor.recebidas().get(0).params().get("key")));
	}

	@Test
	public void seletorPedeDataDepoisHoraSemHoraAntesDoInicioNoMesmoDia() {
		Calendar inicio = Calendar.getInstance();
		inicio.set(2030, Calendar.MAY, 5, 14, 30, 0);
		List<String> escolhas = new ArrayList<>();
		SimpleDateFormat f = new SimpleDateFormat("dd/MM HH:mm");
		DateTimePicker seletor = new DateTimePicker(ctx, inicio.getTimeInMillis(), new DateTimePicker.OnDateResultCallback() {
			public void onDateSelected(Date date) { escolhas.add(f.format(date)); }
			public void onCancel() { escolhas.add("cancelado"); }
		});
		// On the start day, picking 10:00 is earlier than the 14:30 start, so the result is raised
		// to 14:30. On the next day 10:00 is kept. Each date dialog must have the start instant as
		// its minimum date.
		for (int dia = 5; dia <= 6; dia++) {
			seletor.showDialog();
			DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
			assertEquals(inicio.getTimeInMillis(), data.getDatePicker().getMinDate());
			data.updateDate(2030, Calendar.MAY, dia);
			clicar(data, DialogInterface.BUTTON_POSITIVE);
			TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
			hora.updateTime(10, 0);
			clicar(hora, DialogInterface.BUTTON_POSITIVE);
		}
		seletor.showDialog();
		// Cancelling the date dialog must report onCancel instead of a date.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("05/05 14:30", "06/05 10:00", "cancelado"), escolhas);
	}

	/**
	 * Idling the main looper runs the click's posted work, such as the time dialog that follows
	 * the date dialog.
	 */
	private static void clicar(android.app.AlertDialog dialogo, int botao) {
		dialogo.getButton(botao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void vozAvisaCadaResultadoDaInicializacao() {
		List<Object> avisos = new ArrayList<>();
		new TextToSpeechInitializer(ctx, new Locale("pt", "BR"), null, new TextToSpeechStartupListener() {
			public void onSuccessfulInit(TextToSpeech tts) { avisos.add(shadowOf(tts).getCurrentLanguage()); }
			public void onFailedToInit() { avisos.add("falhou"); }
			public void onRequireLanguageData() { avisos.add("faltam dados"); }
			public void onLanguageNotSupported() { avisos.add("sem idioma"); }
		});
		TextToSpeech.OnInitListener init = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener();
		// The expected order is: ERROR leads to onFailedToInit, SUCCESS without pt-BR available
		// leads to onLanguageNotSupported, and SUCCESS after adding pt-BR hands over an engine set
		// to that locale. onRequireLanguageData is never expected here.
		init.onInit(TextToSpeech.ERROR);
		init.onInit(TextToSpeech.SUCCESS);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("pt", "BR"));
		init.onInit(TextToSpeech.SUCCESS);
		assertEquals(List.of("falhou", "sem idioma", new Locale("pt", "BR")), avisos);
	}

	@Test
	public void cabecalhoMostraSeuTitulo() {
		Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its title view can be read straight
		// away.
		tela.getFragmentManager().beginTransaction().add(android.R.id.content, new HeaderFragment()).commitNow();
		assertEquals(ctx.getString(R.string.confirmarTelefone), ((TextView) tela.findViewById(R.id.txtHeader)).getText().toString());
	}

	@Test
	public void escolhasGuardadasVoltamAoRecarregar() throws Exception {
		// Gson reads this unquoted JSON leniently: two payment types with D as the default, two
		// categories and two request filters.
		BandeiraConfiguracaoObj.ConfiguracaoJson config = new Gson().fromJson("{tipos_pagamento:[{tipo:'D',padrao:1},{tipo:'C'}],"
				+ "categorias:[{id:'1'},{id:'2'}],filtros_solicitacao:[{identificador:'ar'},{identificador:'pet'}]}", BandeiraConfiguracaoObj.ConfiguracaoJson.class);
		ClienteSetupObj.carregar(ctx).setConfigPosition(config);
		ClienteSetupObj.carregar(ctx).salvar(ctx);
		FormaPagamentoSetupObj pagamento = FormaPagamentoSetupObj.carregar(ctx);
		// The non-default payment type C and category 2 are chosen so that a reload cannot just
		// fall back to defaults.
		pagamento.setTipoPagamento(ClienteSetupObj.carregar(ctx).getTipoPagamento("C"));
		pagamento.setCategoria(ClienteSetupObj.carregar(ctx).getCategoria("2"));
		pagamento.salvar(ctx);
		EnderecoObj parada = new EnderecoObj();
		parada.setEndereco("Rua A, 1");
		NovaSolicitacaoSetupObj.carregar(ctx).addParada(ctx, parada);
		FiltrosSolicitacaoSetupObj.carregar(ctx, config.getFiltros_solicitacao()).setValue("ar", true);
		// Passing null after the first load still reaches the filter set where "ar" was set;
		// saving it is what lets "ar" survive the reload.
		FiltrosSolicitacaoSetupObj.carregar(ctx, null).salvar(ctx);
		MessageVoiceSetupObj.carregar(ctx).setAtivo(true);
		MessageVoiceSetupObj.carregar(ctx).salvar(ctx);

		// Once the singletons are cleared, every assertion below reads from storage.
		recarregar();
		assertEquals("C", FormaPagamentoSetupObj.carregar(ctx).getTipoPagamento().getTipo());
		assertEquals("2", FormaPagamentoSetupObj.carregar(ctx).getCategoria().getId());
		// The single stop added is read back as the destination.
		assertEquals("Rua A, 1", NovaSolicitacaoSetupObj.carregar(ctx).getEnderecoDestino().getEndereco());
		FiltrosSolicitacaoSetupObj filtros = FiltrosSolicitacaoSetupObj.carregar(ctx, config.getFiltros_solicitacao());
		assertTrue(filtros.getValue("ar"));
		assertFalse(filtros.getValue("pet"));
		assertTrue(MessageVoiceSetupObj.carregar(ctx).isAtivo());

		// Both values are set to null and saved. After the reload the payment type is gone, but
		// category 2 is still there.
		FormaPagamentoSetupObj.carregar(ctx).setTipoPagamento(null);
		FormaPagamentoSetupObj.carregar(ctx).setCategoria(null);
		FormaPagamentoSetupObj.carregar(ctx).salvar(ctx);
		// No salvar follows, yet the stops are empty after the reload, so limparParadas persists
		// on its own.
		NovaSolicitacaoSetupObj.carregar(ctx).limparParadas(ctx);
		recarregar();
		assertNull(FormaPagamentoSetupObj.carregar(ctx).getTipoPagamento());
		assertEquals("2", FormaPagamentoSetupObj.carregar(ctx).getCategoria().getId());
		assertTrue(NovaSolicitacaoSetupObj.carregar(ctx).getListaParadas().isEmpty());
	}

	/**
	 * Each listed class needs a static field named "instance"; otherwise getDeclaredField throws
	 * and the test fails.
	 */
	private static void recarregar() throws Exception {
		for (Class<?> c : new Class<?>[]{FormaPagamentoSetupObj.class, NovaSolicitacaoSetupObj.class, FiltrosSolicitacaoSetupObj.class,
				MessageVoiceSetupObj.class, ClienteSetupObj.class}) {
			var f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void aplicacaoIniciaRelatorioDeFalhasLimpezaUnicaECanal() throws Exception {
		// ctx is the CustomApplication that already ran its start-up. The default handler's class
		// name starting with CrashUtil's shows its handler is installed.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(CrashUtil.class.getName()));
		assertNotNull(ctx.getSystemService(NotificationManager.class).getNotificationChannel("TXM_NOTIFICATION_CHANNEL_ID"));
		assertTrue(ctx.getSharedPreferences("google_bug_20200423", 0).getBoolean("fixed", false));
		File cache = new File(ctx.getFilesDir(), "ZoomTables.data");
		// With the one-time flag already set, onCreate must leave this cache file alone.
		assertTrue(cache.createNewFile());
		((CustomApplication) ctx).onCreate();
		assertTrue(cache.exists());

		// Clearing the flag makes the next onCreate delete the file and set the flag again, so the
		// cleanup runs only while the flag is absent.
		ctx.getSharedPreferences("google_bug_20200423", 0).edit().clear().commit();
		((CustomApplication) ctx).onCreate();
		assertFalse(cache.exists());
		assertTrue(ctx.getSharedPreferences("google_bug_20200423", 0).getBoolean("fixed", false));
	}
}
