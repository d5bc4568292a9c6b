/*
 * Checks startup and navigation of the main screens. This covers the splash delay into
 * MainActivity, which tab or city screen a saved preference selects, the advertising opt-out, the
 * donation dialogs and the network map image. Values written by guardaPrincipal and by the ads
 * dialog persist in the app's SharedPreferences, so later activities built in the same test read
 * them.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void inicioAbreMainActivityConLasCuatroPestanas() {
		Activity inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		// Nothing is started before the delay elapses.
		assertEquals(null, shadowOf(inicio).peekNextStartedActivity());
		// Advancing the main looper by 3 seconds runs Inicio's delayed start of MainActivity.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent siguiente = shadowOf(inicio).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
		TabHost tabs = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get().getTabHost();
		String[] esperadas = { "Metro", "Metrobús", "Tren Ligero", "Suburbano" };
		for (int i = 0; i < esperadas.length; i++) {
			tabs.setCurrentTab(i);
			// The label is read from the current tab spec, so each tab must be selected before its
			// label is checked.
			assertEquals(esperadas[i], shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel());
		}
	}

	private static void guardaPrincipal(int principal) {
		// Mode 0 is private mode, and commit writes synchronously, so the next activity built sees
		// the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", 0).edit()
				.putInt("principal", principal).commit();
	}

	@Test
	public void laPantallaGuardadaDecideElInicio() {
		guardaPrincipal(1);
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Value 1 selects the second tab and starts no other screen.
		assertEquals(1, principal.getTabHost().getCurrentTab());
		assertEquals(null, shadowOf(principal).getNextStartedActivity());

		guardaPrincipal(6);
		principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Value 6 makes MainActivity hand over to principalprovincia, which opens on the Metro
		// Guadalajara tab.
		Intent provincia = shadowOf(principal).getNextStartedActivity();
		assertEquals(principalprovincia.class.getName(), provincia.getComponent().getClassName());
		TabHost tabs = Robolectric.buildActivity(principalprovincia.class, provincia).setup().get().getTabHost();
		assertEquals("Metro Guadalajara", shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel());
	}

	@Test
	public void elMenuAbreOtrasCiudadesSinRegresar() {
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(principal).clickMenuItem(R.id.provincia);
		Intent provincia = shadowOf(principal).getNextStartedActivity();
		// The preference of 2 is saved only after the menu intent is taken. Even so,
		// principalprovincia opened this way stays on tab 0 and starts nothing.
		guardaPrincipal(2);
		principalprovincia otras = Robolectric.buildActivity(principalprovincia.class, provincia).setup().get();
		assertEquals(0, otras.getTabHost().getCurrentTab());
		assertEquals(null, shadowOf(otras).getNextStartedActivity());
	}

	@Test
	public void elBannerSoloAparecePermitido() {
		ViewGroup banner = Robolectric.buildActivity(PrincipalLigero.class).setup().get().findViewById(R.id.banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);

		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before the opt-out, the banner's first child is an AdView. Accepting the ads dialog and
		// idling the looper must leave any new PrincipalLigero with an empty banner.
		shadowOf(principal).clickMenuItem(R.id.publicidad);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		banner = Robolectric.buildActivity(PrincipalLigero.class).setup().get().findViewById(R.id.banner);
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void cadaDonacionMuestraSuMonto() {
		darDonacion donacion = Robolectric.buildActivity(darDonacion.class).setup().get();
		int[] botones = { R.id.diez, R.id.veinte, R.id.cincuenta };
		String[] montos = { "10", "20", "50" };
		for (int i = 0; i < botones.length; i++) {
			// Each button shows a dialog whose message ends in "/" plus its amount plus ".html",
			// e.g. "/20.html" for veinte.
			donacion.findViewById(botones[i]).performClick();
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.endsWith("/" + montos[i] + ".html"));
		}
	}

	@Test
	public void elPlanoImagenLlegaAVerImagen() throws Exception {
		Activity metro = Robolectric.buildActivity(principalMetro.class).setup().get();
		metro.findViewById(R.id.mapa).performClick();
		// Confirming the map dialog starts verImagen once the looper is idled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent imagen = shadowOf(metro).getNextStartedActivity();
		verImagen ver = Robolectric.buildActivity(verImagen.class, imagen).setup().get();
		String pagina = shadowOf((WebView) ver.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(pagina.contains("file:///android_asset/red_metro2.jpg"));
		// Opening the asset throws if it is absent, so this proves the referenced file exists.
		ver.getAssets().open("red_metro2.jpg").close();
	}
}
