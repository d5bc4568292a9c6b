/*
 * Lists the lines of one transport system and opens the chosen one. onCreate picks two parallel
 * arrays from the "zona" extra: ids, kept for the click handler, and the names that are shown.
 * List position i therefore maps to ids[i].
 */
package com.galrilio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Líneas de un sistema (extra "zona"); al tocar una abre su mapa (extra "tipo" 1) o sus estaciones,
 * con el id de la línea en "linea".
 */
public class listaLineas extends ListActivity {

	private String[] ids;
	private int tipo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// A missing "tipo" reads as 0, which later opens the station list instead of the map.
		tipo = bundle.getInt("tipo");
		String[] nombres;
		switch (bundle.getInt("zona")) {
		case 22: // Metrobús
			ids = new String[] { "14" };
			nombres = new String[] { "Línea 1" };
			break;
		case 23: // Pumabús
			ids = new String[] { "21", "22" };
			nombres = new String[] { "Ruta 1", "Ruta 2" };
			break;
		case 24: // Mexibús
			ids = new String[] { "26" };
			nombres = new String[] { "Línea 1" };
			break;
		case 3: // Guadalajara
			ids = new String[] { "30", "31" };
			nombres = new String[] { "Línea 1", "Línea 2" };
			break;
		case 4: // Monterrey
			ids = new String[] { "33", "34" };
			nombres = new String[] { "Línea 1", "Línea 2" };
			break;
		// Any zona not listed above, including a missing extra read as 0, shows the Metro lines.
		default: // Metro
			ids = new String[] { "1", "2", "3", "4", "10", "36" };
			// Must keep the same length and order as ids, or a click would send the wrong id or go
			// out of bounds.
			nombres = new String[] { "Línea 1", "Línea 2", "Línea 3", "Línea 4", "Línea A", "Línea 12" };
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only tipo 1 opens the map; every other value opens listadoEstaciones.
		Intent intent = new Intent(this, tipo == 1 ? MapaGoogle.class : listadoEstaciones.class);
		intent.putExtra("linea", ids[position]);
		startActivity(intent);
	}
}
