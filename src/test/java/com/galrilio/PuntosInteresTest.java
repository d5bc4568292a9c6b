/*
 * Tests the points-of-interest flow from a Línea 1 station. estacion taps the named row in
 * listadoEstaciones, and the cmdPoi button queries the local service. PuntosInteres then lists the
 * places and shows one map marker. When the service address points at a closed port, a toast
 * appears instead of the new screen.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servicios.ServiciosLocales;

@RunWith(RobolectricTestRunner.class)
public class PuntosInteresTest {
	private HttpServer servidor;

	@Before
	public void inicia() throws Exception {
		servidor = ServiciosLocales.iniciar(0);
		// Synchronous AsyncTask execution makes the service request finish within the click and
		// the idle that follows it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void detiene() {
		ServiciosLocales.detener(servidor);
	}

	/** listadoEstaciones of Línea 1 with the named station's row tapped. */
	private listadoEstaciones estacion(String nombre) {
		listadoEstaciones actividad = Robolectric.buildActivity(listadoEstaciones.class, new Intent().putExtra("linea", "1")).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.list);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Each adapter item is a Cursor positioned on its row. Every row whose estacion column
			// equals nombre is tapped; if none match, nothing is tapped.
			Cursor fila = (Cursor) lista.getAdapter().getItem(i);
			if (fila.getString(fila.getColumnIndex("estacion")).equals(nombre)) {
				shadowOf(lista).performItemClick(i);
			}
		}
		return actividad;
	}

	@Test
	public void poiListaLosLugaresCercanosYUnToqueMueveElMarcador() {
		listadoEstaciones actividad = estacion("Chapultepec");
		actividad.findViewById(R.id.cmdPoi).performClick();
		// Idling delivers the service result, which starts PuntosInteres.
		shadowOf(Looper.getMainLooper()).idle();

		PuntosInteres puntos = Robolectric.buildActivity(PuntosInteres.class, shadowOf(actividad).getNextStartedActivity()).setup().get();
		ListView lista = (ListView) puntos.findViewById(R.id.list);
		ListAdapter lugares = lista.getAdapter();
		// The service returns two places for Chapultepec; the test checks the title of row 0 and
		// the second line of row 1.
		assertEquals(2, lugares.getCount());
		assertEquals("Museo de Arte Moderno", ((TextView) lugares.getView(0, null, lista).findViewById(R.id.listtitle)).getText().toString());
		assertEquals("Bosque de Chapultepec I Secc", ((TextView) lugares.getView(1, null, lista).findViewById(R.id.listpubdate)).getText().toString());
		GoogleMap mapa = ((SupportMapFragment) puntos.getSupportFragmentManager().findFragmentById(R.id.mapita)).getMap();
		assertEquals(1, mapa.getMarkers().size());

		shadowOf(lista).performItemClick(1);
		// Tapping a place keeps the marker count at 1, so the marker is replaced rather than
		// added, and it moves to 19.4204, -99.1819.
		assertEquals(1, mapa.getMarkers().size());
		Marker marcador = mapa.getMarkers().get(0);
		assertEquals("Castillo de Chapultepec", marcador.getTitle());
		assertEquals(19.4204, marcador.getPosition().latitude, 1e-6);
		assertEquals(-99.1819, marcador.getPosition().longitude, 1e-6);
	}

	@Test
	public void sinServicioAvisaQueFaltaConexion() throws Exception {
		ServerSocket cerrado = new ServerSocket(0);
		cerrado.close();
		// A connection to this freed port fails, which triggers the no-connection toast.
		System.setProperty("galrilio.servicios", "http://127.0.0.1:" + cerrado.getLocalPort());
		listadoEstaciones actividad = estacion("Chapultepec");
		actividad.findViewById(R.id.cmdPoi).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Debes tener una conexión de datos activa", ShadowToast.getTextOfLatestToast());
		// No screen is started when the request fails.
		assertTrue(shadowOf(actividad).getNextStartedActivity() == null);
	}
}
