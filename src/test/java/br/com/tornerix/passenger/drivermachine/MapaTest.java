/*
 * Tests the main screen's map under Robolectric shadows for location and permissions. localizar
 * sets either the last known GPS fix or a live one, and telaPrincipal builds the screen and waits
 * for its map controller. The tests check the camera, gestures and padding, how the permission
 * answer is stored, the marker animation across longitude 180, and the GPS-off dialog.
 */
package br.com.tornerix.passenger.drivermachine;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.com.tornerix.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;

public class MapaTest extends BaseTeste {

	/**
	 * Both location permissions, in the order the permission-result calls below give their grant
	 * results.
	 */
	private static final String[] PERMISSOES = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Longitude stays at -46.65 so only latitude varies; nova true delivers the fix as a live
	 * update, false only sets the last known one.
	 */
	private void localizar(double lat, boolean nova) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(-46.65);
		loc.setTime(System.currentTimeMillis());
		if (nova)
			shadowOf(ctx.getSystemService(LocationManager.class)).simulateLocation(loc);
		else
			shadowOf(ctx.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	private MainPassageiroActivity telaPrincipal() {
		MainPassageiroActivity main = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
		// The map controller arrives asynchronously, so map checks can start only once it is
		// non-null.
		esperar(() -> main.getGoogleMapController() != null);
		return main;
	}

	@Test
	public void mapaCentraNaLocalizacaoComZoomEGestosESegueAsNovasPosicoes() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
		localizar(-23.56, false);
		GoogleMap mapa = telaPrincipal().getGoogleMapController();
		assertEquals(new LatLng(-23.56, -46.65), mapa.getCameraPosition().target);
		assertEquals(15, mapa.getCameraPosition().zoom, 0);
		assertEquals(19, mapa.getMaxZoomLevel(), 0);
		UiSettings ui = mapa.getUiSettings();
		assertTrue(ui.isZoomGesturesEnabled() && ui.isScrollGesturesEnabled() && ui.isRotateGesturesEnabled());
		assertFalse(ui.isTiltGesturesEnabled() || ui.isZoomControlsEnabled() || ui.isMyLocationButtonEnabled());

		// The first live fix must move the camera; once the camera is moved by hand to 0, 0,
		// another fix at the same point must leave it there.
		localizar(-23.57, true);
		esperar(() -> mapa.getCameraPosition().target.equals(new LatLng(-23.57, -46.65)));
		mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
		localizar(-23.57, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new LatLng(0, 0), mapa.getCameraPosition().target);
	}

	/**
	 * Answers request 1508 twice: a partial grant must save PERMISSION_DENIED_BY_USER as true, and
	 * a full grant with a last known fix must set it back to false and center the camera on that
	 * fix.
	 */
	@Test
	public void pedidoDePermissaoDeLocalizacaoGuardaARespostaDoUsuario() {
		MainPassageiroActivity main = telaPrincipal();
		assertEquals(1508, shadowOf(main).getLastRequestedPermission().requestCode);
		SharedPreferences prefs = ctx.getSharedPreferences("SHARED_PREFS", 0);
		// One denied permission out of two is enough to count as denied.
		main.onRequestPermissionsResult(1508, PERMISSOES, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
		assertTrue(prefs.getBoolean("PERMISSION_DENIED_BY_USER", false));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
		localizar(-23.56, false);
		main.onRequestPermissionsResult(1508, PERMISSOES, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
		// The default here is true, so only a stored false passes.
		assertFalse(prefs.getBoolean("PERMISSION_DENIED_BY_USER", true));
		assertEquals(new LatLng(-23.56, -46.65), main.getGoogleMapController().getCameraPosition().target);
	}

	@Test
	public void paddingDoMapaMarcadorAnimadoEAvisoDeGpsDesligado() {
		MainPassageiroActivity main = telaPrincipal();
		GoogleMap mapa = main.getGoogleMapController();
		// Expected top padding is the updating bar's height plus the navbar dimension; the bottom
		// padding must equal the bottom sheet's height and be non-zero.
		int topo = main.findViewById(R.id.layAtualizando).getHeight() + (int) main.getResources().getDimension(R.dimen.navbar_size);
		esperar(() -> mapa.getPaddingTop() == topo);
		assertEquals(main.findViewById(R.id.layBottomSheet).getHeight(), mapa.getPaddingBottom());
		assertTrue(mapa.getPaddingBottom() > 0);

		// From 170 to -170 the short way crosses 180, 20 degrees, not 0, 340 degrees; halfway
		// through 1000 ms a linear path the short way sits near 180, so the absolute longitude
		// exceeds 175, while the long way would be near 0.
		Marker marcador = new Marker(new LatLng(0, 170));
		main.animateMarkerToGB(marcador, new LatLng(0, -170), new LatLngInterpolator.LinearFixed(), 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Math.abs(marcador.getPosition().longitude) > 175);
		// 600 more ms passes the 1000 ms end, so the marker must rest at -170.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(-170, marcador.getPosition().longitude, 0.01);

		main.createGpsDisabledAlert();
		AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.gps_desligado), ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
		// The negative button must close the screen.
		aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
