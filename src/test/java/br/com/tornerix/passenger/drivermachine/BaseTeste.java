package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ServidorApp;

/**
 * Starts the stand-in server for each test, points the app's settings at it and clears the app's
 * cached singletons, which Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTeste {

	/**
	 * Classes under this package whose static fields are reset before every test; a name that no
	 * longer resolves makes Class.forName throw, which fails every test.
	 */
	private static final String[] SINGLETONS = {
			"obj.shared.ClienteSetupObj", "obj.shared.SolicitacaoSetupObj", "obj.shared.TaxiSetupObj",
			"obj.shared.FcmConfigObj", "obj.shared.FormaPagamentoSetupObj", "obj.shared.NovaSolicitacaoSetupObj",
			"obj.shared.FiltrosSolicitacaoSetupObj", "obj.shared.MessageVoiceSetupObj", "obj.shared.ConnectivityObj",
			"obj.shared.UFSavedObj", "obj.shared.CidadeSavedObj", "obj.shared.ClienteCartoesObj",
			"obj.telas.EnderecoObj", "obj.GCM.MessageController", "obj.GCM.Polling.SE_DetalhesCorridaPassageiro",
			"obj.GCM.Polling.FactoryPollingService", "obj.json.ListaEnderecosObj", "obj.json.DetalhesCorridaClienteObj",
			"util.LocationGooglePlayRetriever", "servico.core.BugFixerSSLPriorAndroid6", "notification.NotificationController"};
	private static final String[] SINGLETONS_CALNOVAN = {"google.PlacesAround", "google.PlacesAutocompleteRequest"};

	protected ServidorApp servidor;
	protected Context ctx;

	@Before
	public void iniciarServidor() throws Exception {
		// Cleared before the server starts and the settings are written, so no value kept by an
		// earlier test is seen by this one.
		for (String nome : SINGLETONS)
			limparEstaticos(Class.forName("br.com.tornerix.passenger.drivermachine." + nome));
		for (String nome : SINGLETONS_CALNOVAN)
			limparEstaticos(Class.forName("br.com.calnovan." + nome));
		servidor = ServidorApp.iniciar();
		ctx = RuntimeEnvironment.getApplication();
		// commit, not apply: the write is finished before the test body starts reading these keys.
		ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
				.putString("url_servidor", servidor.url())
				.putString("url_sms", servidor.url())
				.putString("url_google_api", servidor.url())
				.commit();
	}

	/** Clears the static state (not the constants) a class kept from an earlier test. */
	private static void limparEstaticos(Class<?> classe) throws IllegalAccessException {
		for (Field f : classe.getDeclaredFields()) {
			int m = f.getModifiers();
			// Skips instance fields, finals and all-upper-case names; these are treated as
			// constants even when not final.
			if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals(f.getName().toUpperCase()))
				continue;
			f.setAccessible(true);
			// Booleans go back to false and other primitives keep their value; maps are emptied in
			// place, so a map field must not be null here.
			if (f.getType() == boolean.class)
				f.setBoolean(null, false);
			else if (Map.class.isAssignableFrom(f.getType()))
				((Map<?, ?>) f.get(null)).clear();
			else if (!f.getType().isPrimitive())
				f.set(null, null);
		}
	}

	/**
	 * Also lets requests still in flight (a screen's lookups retry a refused connection) end here,
	 * not in the next test's looper.
	 */
	@After
	public void pararServidor() throws InterruptedException {
		servidor.parar();
		// Ends after 5 idle rounds in a row, or after 50 rounds (about 1 s of sleeping) at most.
		for (int quieto = 0, i = 0; quieto < 5 && i < 50; i++) {
			// Any round that finds work sets the count back to zero.
			quieto = shadowOf(Looper.getMainLooper()).isIdle() ? quieto + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper, advancing its clock, until the condition holds (60 s at most). */
	protected void esperar(BooleanSupplier condicao) {
		// Wall-clock limit, since idleFor below moves the looper's own clock forward by 100 ms a
		// round.
		long fim = System.currentTimeMillis() + 60000;
		while (!condicao.getAsBoolean()) {
			assertTrue("a condição não foi atingida a tempo", System.currentTimeMillis() < fim);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// Gives background threads time to post their replies to the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to open another one and starts that one, as the system would. */
	protected Activity seguir(Activity atual) {
		Intent[] proxima = new Intent[1];
		// The one-element array lets the lambda hand back the intent it found.
		esperar(() -> (proxima[0] = shadowOf(atual).getNextStartedActivity()) != null);
		try {
			// Only an intent naming its component explicitly can be followed; the class is loaded
			// from that name.
			Class<? extends Activity> classe = Class.forName(proxima[0].getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(classe, proxima[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
