package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrilio.realidad.VentanaRealidad;
import com.sun.net.httpserver.HttpServer;
import com.wikitude.architect.ArchitectView;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class DistanciasTest {
	private HttpServer servidor;

	@After
	public void detener() {
		if (servidor != null) servicios.ServiciosLocales.detener(servidor);
		ArchitectView.soportado = true;
	}

	private static Location punto(String proveedor, double lat, double lng) {
		Location ubicacion = new Location(proveedor);
		ubicacion.setLatitude(lat);
		ubicacion.setLongitude(lng);
		ubicacion.setAccuracy(8);
		return ubicacion;
	}

	/** Each system's screen, in the order of its zona (1 to 8). */
	private static final List<Class<? extends Activity>> PANTALLAS = Arrays.asList(principalMetro.class, PrincipalLigero.class,
			PrincipalSuburbano.class, principalMetrobus.class, PrincipalGuadalajara.class, PrincipalMonterrey.class,
			principalMexibus.class, principalPumabus.class);

	/** Distancias → Rapidos on a screen, then the fix; returns the screen it opens. */
	private static Intent buscaCercanas(Class<? extends Activity> pantalla, Location fijo) throws Exception {
		return buscaCercanas(Robolectric.buildActivity(pantalla).setup().get(), fijo);
	}

	/** Distancias → Rapidos, and waits until the search thread listens; returns the location manager. */
	private static ShadowLocationManager empiezaBusqueda(Activity sistema) throws Exception {
		ShadowLocationManager gps = shadowOf((LocationManager) sistema.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		sistema.findViewById(R.id.distancias).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 500 && gps.getLocationUpdateListeners().isEmpty(); i++) Thread.sleep(10);
		return gps;
	}

	private static Intent buscaCercanas(Activity sistema, Location fijo) throws Exception {
		ShadowLocationManager gps = empiezaBusqueda(sistema);
		gps.simulateLocation(fijo);
		Intent abierta = null;
		for (int i = 0; i < 500 && abierta == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			abierta = shadowOf(sistema).getNextStartedActivity();
		}
		return abierta;
	}

	private static listadoDistancias cercanasABalderas() throws Exception {
		Intent listado = buscaCercanas(principalMetro.class, punto(LocationManager.NETWORK_PROVIDER, 19.4274, -99.149));
		return Robolectric.buildActivity(listadoDistancias.class, listado).setup().get();
	}

	@Test
	public void cadaSistemaAbreSusEstacionesCercanas() throws Exception {
		for (int zona = 1; zona <= PANTALLAS.size(); zona++) {
			Intent abierta = buscaCercanas(PANTALLAS.get(zona - 1), punto(LocationManager.NETWORK_PROVIDER, 19.4274, -99.149));
			assertEquals(listadoDistancias.class.getName(), abierta.getComponent().getClassName());
			assertEquals(zona, abierta.getIntExtra("zona", 0));
			assertEquals("19.4274,-99.149", abierta.getStringExtra("coordenadas"));
			assertFalse(sigueBuscando(PANTALLAS.get(zona - 1)));
		}
	}

	/** Whether a thread still runs the screen's search after up to 5 s. */
	private static boolean sigueBuscando(Class<?> pantalla) throws Exception {
		for (int i = 0; i < 500; i++) {
			boolean busca = false;
			for (StackTraceElement[] pila : Thread.getAllStackTraces().values())
				for (StackTraceElement paso : pila)
					busca |= paso.getClassName().equals(pantalla.getName()) && paso.getMethodName().equals("run");
			if (!busca) return false;
			Thread.sleep(10);
		}
		return true;
	}

	@Test
	public void otraBusquedaCanceladaNoAbreElListado() throws Exception {
		for (Class<? extends Activity> pantalla : PANTALLAS) {
			Activity sistema = Robolectric.buildActivity(pantalla).setup().get();
			assertEquals("19.4274,-99.149", buscaCercanas(sistema, punto(LocationManager.NETWORK_PROVIDER, 19.4274, -99.149)).getStringExtra("coordenadas"));
			empiezaBusqueda(sistema);
			ShadowDialog.getLatestDialog().cancel();
			ShadowLooper.idleMainLooper();
			assertEquals("Señal No Encontrada", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(sistema).getNextStartedActivity());
			assertFalse(sigueBuscando(pantalla));
		}
	}

	@Test
	public void sinProveedorAlEmpezarElHiloLaBusquedaTermina() throws Exception {
		for (Class<? extends Activity> pantalla : PANTALLAS) {
			Activity sistema = Robolectric.buildActivity(pantalla).setup().get();
			empiezaBusqueda(sistema).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
			Thread hilo = new Thread((Runnable) sistema);
			hilo.start();
			hilo.join();
			ShadowLooper.idleMainLooper();
			assertEquals("Señal No Encontrada", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void sinProveedorAvisaQueElGpsNoEstaActivo() {
		Activity metro = Robolectric.buildActivity(principalMetro.class).setup().get();
		shadowOf((LocationManager) metro.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		metro.findViewById(R.id.distancias).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("El GPS no se encuentra activo", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(metro).getNextStartedActivity());
	}

	@Test
	public void lasDiezEstacionesMasCercanasEnOrden() throws Exception {
		ListView lista = cercanasABalderas().getListView();
		assertEquals(10, lista.getAdapter().getCount());
		double anterior = -1;
		for (int i = 0; i < 10; i++) {
			estaciones estacion = (estaciones) lista.getAdapter().getItem(i);
			assertTrue(estacion.getDistancia() >= anterior);
			anterior = estacion.getDistancia();
		}
		View primera = lista.getAdapter().getView(0, null, lista);
		assertEquals("Balderas", ((TextView) primera.findViewById(R.id.listtitle)).getText().toString());
		assertEquals("Distancia: 0 kms", ((TextView) primera.findViewById(R.id.listpubdate)).getText().toString());
	}

	@Test
	public void elSuburbanoMuestraCinco() {
		Intent listado = new Intent().putExtra("zona", 3).putExtra("coordenadas", "19.4274,-99.149");
		assertEquals(5, Robolectric.buildActivity(listadoDistancias.class, listado).setup().get().getListAdapter().getCount());
	}

	@Test
	public void laLatitudConservaTodosSusDigitos() throws Exception {
		listadoDistancias listado = cercanasABalderas();
		shadowOf(listado.getListView()).performItemClick(0);
		Intent ruta = shadowOf(listado).getNextStartedActivity();
		assertEquals(listadoRuta.class.getName(), ruta.getComponent().getClassName());
		assertEquals("19.4274", ruta.getStringExtra("latitudMia"));
		assertEquals("-99.149", ruta.getStringExtra("longitudMia"));
		assertEquals("19.4274", ruta.getStringExtra("latitud"));
	}

	private static listadoRuta rutaHastaBalderas() throws Exception {
		Intent intent = new Intent().putExtra("latitudMia", "19.4326").putExtra("longitudMia", "-99.1332")
				.putExtra("latitud", "19.4274").putExtra("longitud", "-99.1490");
		listadoRuta ruta = Robolectric.buildActivity(listadoRuta.class, intent).setup().get();
		for (int i = 0; i < 500 && ruta.getListAdapter() == null && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return ruta;
	}

	@Test
	public void laRutaMuestraLosPasosDelServicio() throws Exception {
		servidor = servicios.ServiciosLocales.iniciar(0);
		listadoRuta ruta = rutaHastaBalderas();
		ListView lista = ruta.getListView();
		HeaderViewListAdapter adaptador = (HeaderViewListAdapter) lista.getAdapter();
		assertEquals(1, adaptador.getHeadersCount());
		assertEquals(4, adaptador.getCount());
		View encabezado = adaptador.getView(0, null, lista);
		assertEquals("Ruta caminando a la estación", ((TextView) encabezado.findViewById(R.id.listtitle)).getText().toString());
		assertEquals("Distancia: 1.75 km Tiempo: 21 min", ((TextView) encabezado.findViewById(R.id.listpubdate)).getText().toString());
		View llegada = adaptador.getView(3, null, lista);
		assertEquals("Llegas a la estación", ((TextView) llegada.findViewById(R.id.listtitle)).getText().toString());

		shadowOf(lista).performItemClick(3);
		Intent mapa = shadowOf(ruta).getNextStartedActivity();
		assertEquals(verMapasRuta.class.getName(), mapa.getComponent().getClassName());
		assertEquals(19.4274, Double.parseDouble(mapa.getStringExtra("latitud")), 1e-6);
		assertEquals(-99.149, Double.parseDouble(mapa.getStringExtra("longitud")), 1e-6);
		Robolectric.buildActivity(verMapasRuta.class, mapa).setup();
	}

	@Test
	public void sinServicioDeRutasMuestraUnMensaje() throws Exception {
		System.setProperty("galrilio.servicios", "http://127.0.0.1:1");
		listadoRuta ruta = rutaHastaBalderas();
		assertEquals("Debes tener una conexión de datos activa", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ruta.getListAdapter());
	}

	@Test
	public void laRealidadAumentadaRecibeLasEstaciones() throws Exception {
		listadoDistancias listado = cercanasABalderas();
		shadowOf(listado).clickMenuItem(R.id.itemra);
		Intent intent = shadowOf(listado).getNextStartedActivity();
		shadowOf((LocationManager) listado.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, punto(LocationManager.GPS_PROVIDER, 0, 0));
		VentanaRealidad realidad = Robolectric.buildActivity(VentanaRealidad.class, intent).setup().get();
		ArchitectView vista = realidad.findViewById(R.id.architectView);
		assertEquals("tutorial1.html", vista.getPagina());
		realidad.getAssets().open("tutorial1.html").close();
		String llamada = vista.getLlamadasJs().get(0);
		assertTrue(llamada.startsWith("newData('") && llamada.endsWith("');"));
		String literal = llamada.substring(9, llamada.length() - 3);
		assertTrue(!literal.contains("'") && !literal.contains("\""));
		assertEquals(10, literal.split("\\\\u0022name\\\\u0022:").length - 1);
		assertTrue(literal.startsWith("\\u005b\\u007b\\u0022id\\u0022:\\u00220\\u0022,\\u0022name\\u0022:\\u0022Balderas\\u0022"));
		assertEquals(19.4274f, vista.getLatitud(), 1e-4);
		assertEquals(-99.149f, vista.getLongitud(), 1e-4);
	}

	@Test
	public void unEquipoSinSoporteCierraLaRealidadAumentada() {
		ArchitectView.soportado = false;
		Intent intent = new Intent().putExtra("puntos", "[]").putExtra("latitudMia", "19.4").putExtra("longitudMia", "-99.1");
		VentanaRealidad realidad = Robolectric.buildActivity(VentanaRealidad.class, intent).create().get();
		assertEquals("Tu equipo no es compatible con la opción de realidad aumentada", ShadowToast.getTextOfLatestToast());
		assertTrue(realidad.isFinishing());
	}

	@Test
	public void unTipoConPocasEstacionesLasMuestraTodas() {
		ContentValues valores = new ContentValues();
		valores.put("tipo", "9");
		valores.put("estacion", "Norte");
		valores.put("cordx", "19.44");
		valores.put("cordy", "-99.14");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ESTACIONESContentProvider.CONTENT_URI, valores);
		valores.put("estacion", "Sur");
		valores.put("cordx", "19.40");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ESTACIONESContentProvider.CONTENT_URI, valores);
		Intent listado = new Intent().putExtra("zona", 9).putExtra("coordenadas", "19.4274,-99.149");
		assertEquals(2, Robolectric.buildActivity(listadoDistancias.class, listado).setup().get().getListAdapter().getCount());
	}

	@Test
	public void unTextoEnVariosTrozosSeGuardaEntero() throws Exception {
		SAXParserFactory fabrica = SAXParserFactory.newInstance();
		fabrica.setNamespaceAware(true);
		XMLReader lector = fabrica.newSAXParser().getXMLReader();
		RSSHandler manejador = new RSSHandler();
		lector.setContentHandler(manejador);
		lector.parse(new InputSource(new StringReader("<rss><channel><title>Ruta a Insurgentes &amp; Chapultepec</title>"
				+ "<item><title>Sigue por Av. Chapultepec &amp; Sevilla</title></item></channel></rss>")));
		assertEquals("Ruta a Insurgentes & Chapultepec", manejador.getFeed().getTitle());
		assertEquals("Sigue por Av. Chapultepec & Sevilla", manejador.getFeed().getItem(0).getTitle());
	}
}
