/*
 * Lists the stations of a route from the comma-separated "estaciones" extra and, on a tap, opens
 * verMapas with the matching key from the comma-separated "claves" extra. The two strings must
 * list the same number of entries in the same order, since a list position indexes straight into
 * the key array.
 */
package com.galrilio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListadoRutaDetalle extends Activity {

	private String retorno;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listadoestaciones);

		final ListView lista = (ListView) findViewById(R.id.listView);

		Bundle datos = this.getIntent().getExtras();

		String estaciones = datos.getString("estaciones");
		final String ids[] = datos.getString("claves").split(",");

		// Station names become the list rows in split order, so row position equals the index into
		// ids.
		final String[] estas = estaciones.split(",");

		ListAdapter listaAdap = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, estas);
		lista.setAdapter(listaAdap);

		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// Only the tapped station's key is passed on, under "id".
				Intent intent = new Intent(ListadoRutaDetalle.this, verMapas.class);
				Bundle bundle = new Bundle();
				// Add something to it
				bundle.putString("id", ids[position]);
				// Add the bundle to the intent
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}
}
