/*
 * Checks a cold start without a saved session: ChooseActivity finishes and opens the splash, the
 * splash opens the login, and the passenger configuration is fetched from the server exactly once
 * on the way.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends BaseTeste {

	@Test
	public void semSessaoPassaPeloSplashEChegaAoLogin() {
		Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		Activity splash = seguir(choose);
		assertTrue(choose.isFinishing());
		assertEquals(SplashActivity.class, splash.getClass());

		Activity proxima = seguir(splash);
		assertEquals(LoginActivity.class, proxima.getClass());
		assertEquals(1, servidor.contar("configuracao/passageiro"));
	}
}
