/*
 * Tests Metro route search: from BuscaRuta to the instruction list, its detail screen and the map,
 * plus the Dijkstra search called directly. elige picks a station through the autocomplete popup.
 * ruta chains principalMetro, BuscaRuta and listadoRutaEstaciones, and renglones reads a screen's
 * list rows in order. One test also checks that BuscaRuta survives a stop and restart after a
 * search.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RutaMetroTest {

	/** Escribe la estación y toca la sugerencia. */
	private static void elige(AutoCompleteTextView campo, String estacion) throws InterruptedException {
		campo.setText(estacion);
		// Polls at most 200 times at 10 ms, about 2 seconds, until the first suggestion equals the
		// station. On timeout it carries on and taps whatever suggestion is first.
		for (int i = 0; i < 200 && !campo.getAdapter().getItem(0).equals(estacion); i++)
			Thread.sleep(10); // el filtro corre en su propio hilo
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric no da la ventana por visible, así que la lista se abre a mano
		campo.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the popup row is what counts as choosing a suggestion; as sinEstacionElegida
		// shows, typed text alone is rejected.
		shadowOf(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView())
				.performItemClick(0);
	}

	/** Desde principalMetro → Ruta, busca la ruta y devuelve la pantalla de instrucciones. */
	private static listadoRutaEstaciones ruta(String origen, String destino) throws InterruptedException {
		principalMetro metro = Robolectric.buildActivity(principalMetro.class).setup().get();
		metro.findViewById(R.id.ruta).performClick();
		BuscaRuta busca = Robolectric.buildActivity(BuscaRuta.class, shadowOf(metro).getNextStartedActivity())
				.setup().get();
		elige((AutoCompleteTextView) busca.findViewById(R.id.origen), origen);
		elige((AutoCompleteTextView) busca.findViewById(R.id.destino), destino);
		// The generate button starts listadoRutaEstaciones, which is then built from that intent.
		busca.findViewById(R.id.buttonGenera).performClick();
		return Robolectric.buildActivity(listadoRutaEstaciones.class, shadowOf(busca).getNextStartedActivity())
				.setup().get();
	}

	private static ArrayList<Object> renglones(Activity pantalla) {
		ListView lista = (ListView) pantalla.findViewById(R.id.listView);
		// Rows are kept as Objects so they compare as whatever type the adapter returns.
		ArrayList<Object> textos = new ArrayList<Object>();
		for (int i = 0; i < lista.getCount(); i++)
			textos.add(lista.getItemAtPosition(i));
		return textos;
	}

	@Test
	public void rutaEnUnaLinea() throws Exception {
		// Allende to San Cosme stays on Línea 2: board, ride 4 stations, arrive.
		assertEquals(Arrays.asList("Aborde la estación Allende de la Línea 2",
				"Continúe 4 estaciones en esta línea. (+)", "Ha llegado a su destino."),
				renglones(ruta("Allende Línea 2", "San Cosme Línea 2")));
	}

	@Test
	public void rutaConTrasbordoALineaA() throws Exception {
		// destino en la Línea A: BuscaRuta manda la ruta al revés ("reverso")
		listadoRutaEstaciones pantalla = ruta("Isabel la Católica Línea 1", "Agrícola Oriental Línea A");
		assertEquals(Arrays.asList("Aborde la estación Isabel la Católica de la Línea 1",
				"Continúe 10 estaciones en esta línea hasta la estación Pantitlán. (+)",
				"Trasborde en la estación Pantitlán a la Línea A",
				"Continúe 1 estaciones en esta línea. (+)", "Ha llegado a su destino."), renglones(pantalla));

		// Row 1 is the 10-station leg to Pantitlán. Tapping it opens a detail list with one row
		// per station, the first being " Pino Suárez" with a leading space.
		shadowOf((ListView) pantalla.findViewById(R.id.listView)).performItemClick(1);
		ListadoRutaDetalle detalle = Robolectric.buildActivity(ListadoRutaDetalle.class,
				shadowOf(pantalla).getNextStartedActivity()).setup().get();
		ArrayList<Object> tramo = renglones(detalle);
		assertEquals(10, tramo.size());
		assertEquals(" Pino Suárez", tramo.get(0));

		// The last detail row, at position 9, opens verMapas. 19415300 is the centre latitude in
		// microdegrees, i.e. 19.4153.
		shadowOf((ListView) detalle.findViewById(R.id.listView)).performItemClick(9);
		Intent abierto = shadowOf(detalle).getNextStartedActivity();
		verMapas mapa = Robolectric.buildActivity(verMapas.class, abierto).setup().get();
		assertEquals(19415300, ((MapView) mapa.findViewById(R.id.mapita)).getController().getCentro().getLatitudeE6());
	}

	@Test
	public void sinEstacionElegida() {
		BuscaRuta busca = Robolectric.buildActivity(BuscaRuta.class).setup().get();
		((AutoCompleteTextView) busca.findViewById(R.id.origen)).setText("Zócalo");
		// Typed text with no chosen suggestion shows the error dialog and starts nothing.
		busca.findViewById(R.id.buttonGenera).performClick();
		assertEquals("Debes seleccionar una estación del menu que aparece al ingresar el texto",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(busca).getNextStartedActivity());
	}

	@Test
	public void alVolverDeLaRutaLaBusquedaSigue() throws Exception {
		ActivityController<BuscaRuta> controlador = Robolectric.buildActivity(BuscaRuta.class).setup();
		BuscaRuta busca = controlador.get();
		elige((AutoCompleteTextView) busca.findViewById(R.id.origen), "Allende Línea 2");
		elige((AutoCompleteTextView) busca.findViewById(R.id.destino), "San Cosme Línea 2");
		busca.findViewById(R.id.buttonGenera).performClick();
		assertEquals(listadoRutaEstaciones.class.getName(), shadowOf(busca).getNextStartedActivity().getComponent().getClassName());
		// Pausing and stopping, then restarting, mirrors the user coming back from the route
		// screen.
		controlador.pause().stop();
		// Robolectric keeps the managed cursors but does not requery them on restart as Activity does
		for (Cursor cursor : shadowOf(busca).getManagedCursors())
			assertTrue(cursor.requery());
		// There is no later assertion; the test passes if restart, start and resume run without
		// throwing.
		controlador.restart().start().resume();
	}

	@Test
	public void dijkstraTomaLaViaMasCorta() {
		// Pino Suárez (11) a Hidalgo (29): 4 estaciones por la Línea 2, 5 por las Líneas 1 y 3
		assertEquals(Arrays.asList("11", "32", "31", "30", "29"), new Dijkstra().traeRuta(11, 29));
	}
}
