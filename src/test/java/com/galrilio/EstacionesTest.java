/*
 * Checks the station content provider and the two map screens built on it. proveedorPorCampos
 * queries, inserts, updates and deletes through the provider's field URIs. The other two tests
 * open listaLineas, MapaGoogle and listadoEstaciones and reach each map through mapa. They then
 * assert the markers, polyline, camera and the intents these screens start.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EstacionesTest {

	/**
	 * Finds the mapita fragment of any ActividadPadre screen and returns its map.
	 */
	private static GoogleMap mapa(ActividadPadre actividad) {
		return ((SupportMapFragment) actividad.getSupportFragmentManager().findFragmentById(R.id.mapita)).getMap();
	}

	@Test
	public void proveedorPorCampos() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Appending "12" to the linea URI filters on that column; 18 rows are expected, starting
		// at Tasqueña.
		Uri ligero = Uri.withAppendedPath(ESTACIONESContentProvider.LINEA_FIELD_CONTENT_URI, "12");
		Cursor c = cr.query(ligero, null, null, null, null);
		assertEquals(18, c.getCount());
		c.moveToFirst();
		assertEquals("Tasqueña", c.getString(c.getColumnIndex("estacion")));
		// A field URI reports the single-item MIME type, not a directory type.
		assertEquals("vnd.android.cursor.item/vnd.com.galrilio.estaciones", cr.getType(ligero));
		assertEquals(22, cr.query(Uri.withAppendedPath(ESTACIONESContentProvider.ESTRASBORDO_FIELD_CONTENT_URI, "1"),
				null, null, null, null).getCount());

		ContentValues valores = new ContentValues();
		valores.put("estacion", "Prueba");
		valores.put("linea", "99");
		// The returned URI addresses the new row and is reused later for the query and the delete.
		Uri nueva = cr.insert(ESTACIONESContentProvider.CONTENT_URI, valores);
		valores.put("linea", "98");
		// The update matches by name through the estacion field URI, and a count of 1 shows that
		// exactly the inserted row changed.
		assertEquals(1, cr.update(Uri.withAppendedPath(ESTACIONESContentProvider.ESTACION_FIELD_CONTENT_URI, "Prueba"),
				valores, null, null));
		c = cr.query(nueva, null, null, null, null);
		c.moveToFirst();
		assertEquals("98", c.getString(c.getColumnIndex("linea")));
		assertEquals(1, cr.delete(nueva, null, null));
		// After the delete, querying the same URI returns no rows.
		assertEquals(0, cr.query(nueva, null, null, null, null).getCount());
	}

	@Test
	public void mapaDeLineaA() {
		// With zona 1 and tipo 1 the list shows Línea A at position 4.
		listaLineas lista = Robolectric.buildActivity(listaLineas.class,
				new Intent().putExtra("zona", 1).putExtra("tipo", 1)).setup().get();
		ListView vista = lista.getListView();
		assertEquals("Línea A", vista.getItemAtPosition(4));
		shadowOf(vista).performItemClick(4);
		Intent abierto = shadowOf(lista).getNextStartedActivity();
		assertEquals(MapaGoogle.class.getName(), abierto.getComponent().getClassName());

		MapaGoogle pantalla = Robolectric.buildActivity(MapaGoogle.class, abierto).setup().get();
		GoogleMap mapa = mapa(pantalla);
		assertEquals(10, mapa.getMarkers().size());
		assertEquals("Pantitlán", mapa.getMarkers().get(0).getTitle());
		assertEquals("La Paz", mapa.getMarkers().get(9).getTitle());
		// The first polyline joins all 10 stations and is drawn red.
		assertEquals(10, mapa.getPolylines().get(0).getPoints().size());
		assertEquals(Color.RED, mapa.getPolylines().get(0).getColor());
		assertEquals(19.4153, mapa.getCamara().getLatLng().latitude, 1e-6);

		// Calling the listener directly for the fourth marker opens the station list, and the
		// extra shows that Línea A's stations are stored under linea "10".
		mapa.getOnInfoWindowClickListener().onInfoWindowClick(mapa.getMarkers().get(3));
		abierto = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(listadoEstaciones.class.getName(), abierto.getComponent().getClassName());
		assertEquals("10", abierto.getStringExtra("linea"));
	}

	@Test
	public void estacionTocadaMueveMarcador() {
		listadoEstaciones pantalla = Robolectric.buildActivity(listadoEstaciones.class,
				new Intent().putExtra("linea", "13")).setup().get();
		GoogleMap mapa = mapa(pantalla);
		ListView lista = (ListView) pantalla.findViewById(R.id.list);
		assertEquals(7, lista.getAdapter().getCount());
		assertEquals("Buenavista", mapa.getMarkers().get(0).getTitle());

		// Tapping the third row replaces all markers with one for Tlalnepantla and recentres the
		// camera on it.
		shadowOf(lista).performItemClick(2);
		assertEquals(1, mapa.getMarkers().size());
		assertEquals("Tlalnepantla", mapa.getMarkers().get(0).getTitle());
		assertEquals(19.5370, mapa.getCamara().getLatLng().latitude, 1e-6);

		pantalla.findViewById(R.id.cmdSatelite).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.getMapType());
		pantalla.findViewById(R.id.cmdStreetView).performClick();
		// The Street View intent carries the same coordinates as the camera; 19.5370 prints as
		// 19.537 because double-to-string drops trailing zeros.
		assertTrue(shadowOf(pantalla).getNextStartedActivity().getDataString()
				.startsWith("google.streetview:cbll=19.537,-99.1895"));
	}
}
