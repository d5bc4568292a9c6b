/*
 * Robolectric tests that walk from the Línea 1 station list through the Uber dialog into
 * UberWebView, then check the promotion, the copied coupon, the listed fares, their distance and
 * the link a fare opens. Before each test a ServiciosLocales server is started, and it is stopped
 * after the test. The Geocoder shadow below answers every search with one Zócalo address and
 * records the names asked. The galrilio.servicios system property is pointed at an unreachable
 * address to check that the promotion and the fares come out empty.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servicios.ServiciosLocales;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UberTest.GeocoderDelHost.class)
public class UberTest {
	/** The host's geocoder: Robolectric's answers nothing by name, so this one gives it the addresses. */
	@Implements(Geocoder.class)
	public static class GeocoderDelHost {
		/**
		 * Names passed to getFromLocationName, in call order; the first test reads index 0 to see
		 * what text was geocoded.
		 */
		static final List<String> buscados = new ArrayList<String>();
		/**
		 * Returned as-is for every name, whatever maximo asks for, so the results hold at most
		 * what inicia adds.
		 */
		static final List<Address> direcciones = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocationName(String nombre, int maximo) {
			buscados.add(nombre);
			return direcciones;
		}
	}

	private HttpServer servidor;

	@Before
	public void inicia() throws Exception {
		servidor = ServiciosLocales.iniciar(0);
		// Runs each AsyncTask body on the calling thread, so idling the main looper is enough to
		// see its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Address zocalo = new Address(Locale.getDefault());
		zocalo.setAddressLine(0, "Plaza de la Constitución, Centro, Cuauhtémoc");
		zocalo.setLatitude(19.4326);
		zocalo.setLongitude(-99.1332);
		// Both lists are static and outlive a single test, so they are emptied here before the one
		// Zócalo address is added.
		GeocoderDelHost.buscados.clear();
		GeocoderDelHost.direcciones.clear();
		GeocoderDelHost.direcciones.add(zocalo);
	}

	@After
	public void detiene() {
		ServiciosLocales.detener(servidor);
	}

	/** listadoEstaciones of Línea 1 → Uber → Origen or Destino. */
	private UberWebView abreUber(int boton) {
		listadoEstaciones estaciones = Robolectric.buildActivity(listadoEstaciones.class, new Intent().putExtra("linea", "1")).setup().get();
		estaciones.findViewById(R.id.cmdPedirUber).performClick();
		// BUTTON_POSITIVE makes the station the origin and BUTTON_NEGATIVE the destination;
		// sinUnExtremoPideSeleccionarlo relies on this by checking which end each one asks for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records the started Intent without launching it, so the activity is built
		// here from that recorded Intent.
		UberWebView uber = Robolectric.buildActivity(UberWebView.class, shadowOf(estaciones).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return uber;
	}

	/** From the station to the geocoded Zócalo: types it, searches, picks it and asks the fares. */
	private ListView tarifas(UberWebView uber) {
		AutoCompleteTextView destino = uber.findViewById(R.id.destino);
		destino.setText("Zócalo");
		// The search geocodes the typed text through GeocoderDelHost, and the suggestions are
		// filled once the looper is idled.
		uber.findViewById(R.id.cmdBuscaDestino).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Picking suggestion 0 chooses the only address, the Zócalo, which becomes the
		// destination.
		destino.setListSelection(0);
		destino.performCompletion();
		uber.findViewById(R.id.buttonGenera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return uber.findViewById(R.id.listadoServicios);
	}

	@Test
	public void deUnaEstacionAUnaDireccionListaLasTarifas() {
		UberWebView uber = abreUber(DialogInterface.BUTTON_POSITIVE);
		String promocion = ((TextView) uber.findViewById(R.id.promociones)).getText().toString();
		assertTrue(promocion, promocion.startsWith("Si es tu primer viaje, registrate aquí y obten MXN100 para tu viaje. También puedes usar el cupón: METRO"));
		// The coupon dialog is the latest alert once UberWebView is open; its positive button puts
		// the coupon code on the clipboard.
		AlertDialog cupon = ShadowAlertDialog.getLatestAlertDialog();
		cupon.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String codigo = ((ClipboardManager) uber.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		// The copied code must be the one shown in the promotion, between "cupón: " and " y
		// obten".
		assertTrue(promocion.contains("cupón: " + codigo + " y obten"));

		ListView lista = tarifas(uber);
		// The typed "Zócalo" reaches the geocoder with ", Mexico" appended.
		assertEquals("Zócalo, Mexico", GeocoderDelHost.buscados.get(0));
		assertEquals(3, lista.getAdapter().getCount());
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("uberX", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());
		String texto = ((TextView) fila.findViewById(R.id.desc)).getText().toString();
		// An example of the expected form is "MXN45-60 MXN, 3.2 Kms, 12 min".
		assertTrue(texto, texto.matches("MXN\\d+-\\d+ MXN, [\\d.]+ Kms, \\d+ min"));
		float[] metros = new float[1];
		Location.distanceBetween(uber.latitudOrigen, uber.longitudOrigen, 19.4326, -99.1332, metros);
		// Splitting on ", " gives ["MXN45-60 MXN", "3.2 Kms", "12 min"], so field 1 minus " Kms"
		// gives 3.2. That value must match the straight-line distance from origin to Zócalo within
		// 0.05 km.
		assertEquals(metros[0] / 1000, Float.parseFloat(texto.split(", ")[1].replace(" Kms", "")), 0.05);

		shadowOf(lista).performItemClick(0);
		// No com.ubercab package is installed here, so the click opens the web sign-up address.
		assertEquals("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID", shadowOf(uber).getNextStartedActivity().getDataString());
	}

	@Test
	public void sinUnExtremoPideSeleccionarlo() {
		// Each abreUber call builds a fresh activity, so each check has only one end set.
		abreUber(DialogInterface.BUTTON_POSITIVE).findViewById(R.id.buttonGenera).performClick();
		assertEquals("Seleccione dirección de destino", ShadowToast.getTextOfLatestToast());
		abreUber(DialogInterface.BUTTON_NEGATIVE).findViewById(R.id.buttonGenera).performClick();
		assertEquals("Seleccione dirección de origen", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinServicioNoHayPromocionNiTarifasViejas() {
		String servicios = System.getProperty("galrilio.servicios");
		// Port 1 on localhost is not expected to answer, so every call to the service fails.
		System.setProperty("galrilio.servicios", "http://127.0.0.1:1");
		UberWebView uber = abreUber(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", ((TextView) uber.findViewById(R.id.promociones)).getText().toString());
		ListView lista = tarifas(uber);
		// A failed fare request leaves the list empty rather than filled.
		assertEquals(0, lista.getAdapter().getCount());
		System.setProperty("galrilio.servicios", servicios);
		uber.findViewById(R.id.buttonGenera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the service back, pressing the button again fills the same list with 3 fares.
		assertEquals(3, lista.getAdapter().getCount());
		System.setProperty("galrilio.servicios", "http://127.0.0.1:1");
		uber.findViewById(R.id.buttonGenera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A later failure empties the list again instead of keeping the 3 earlier fares.
		assertEquals(0, lista.getAdapter().getCount());
	}

	@Test
	public void elEnlaceLlevaElProductoElegido() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.ubercab";
		// With com.ubercab installed, a fare click opens an uber: link instead of the web sign-up.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		UberWebView uber = abreUber(DialogInterface.BUTTON_POSITIVE);
		shadowOf(tarifas(uber)).performItemClick(1);
		Uri enlace = shadowOf(uber).getNextStartedActivity().getData();
		assertEquals("uber", enlace.getScheme());
		assertEquals(uber.arregloTarifas.get(1).getProduct_id(), enlace.getQueryParameter("product_id"));
		// The product_id is 36 hex digits and dashes, the form of a UUID.
		assertTrue(enlace.getQueryParameter("product_id").matches("[0-9a-f-]{36}"));
	}
}
