/*
 * Fetches a walking route between two points as an RSS-style feed and lists its steps. onCreate
 * reads the four coordinate extras into fields and starts TaskTraeRuta. The task's background step
 * calls traeRuta, which builds the address through Servicios.url and parses the stream with an
 * RSSHandler. onPostExecute, on the UI thread, either adds a header with the feed totals and binds
 * MyCustomAdapter to the steps, or shows a toast when the result is null.
 */
package com.galrilio;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Walking route from the user's position ("latitudMia", "longitudMia") to a station ("latitud",
 * "longitud"): the feed title with its total distance and time, then one row per step. A tapped
 * step opens its point on the map.
 */
public class listadoRuta extends ListActivity {

	/**
	 * Set only when the task succeeds, at the same time the adapter is set. Because of this, no
	 * row can be tapped while it is still null.
	 */
	private RSSFeed myRssFeed = null;
	private String latitudMia, longitudMia, latitud, longitud;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, on both the success and the failure
	 * path.
	 */
	public ProgressDialog pd;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificaciones);
		Bundle bun = getIntent().getExtras();
		latitudMia = bun.getString("latitudMia");
		longitudMia = bun.getString("longitudMia");
		latitud = bun.getString("latitud");
		longitud = bun.getString("longitud");
		new TaskTraeRuta().execute();
	}

	/** Returns null when the route service can't be reached or its feed can't be read. */
	public RSSFeed traeRuta() {
		try {
			// The coordinate texts go into the query as they arrived in the extras.
			URL rssUrl = new URL(Servicios.url("http://routes.example/rutas/caminando.php?origen=" + latitudMia + ","
					+ longitudMia + "&destino=" + latitud + "," + longitud));
			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			RSSHandler myRSSHandler = new RSSHandler();
			myXMLReader.setContentHandler(myRSSHandler);
			// openStream blocks on the network, which is why this runs in doInBackground and not
			// on the UI thread.
			myXMLReader.parse(new InputSource(rssUrl.openStream()));
			return myRSSHandler.getFeed();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public class MyCustomAdapter extends ArrayAdapter<RSSItem> {

		public MyCustomAdapter(Context context, int textViewResourceId, List<RSSItem> listado) {
			super(context, textViewResourceId, listado);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A recycled row is reused as is; only its two texts are replaced below.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.rowmetro, parent, false);
			}
			RSSItem paso = getItem(position);
			TextView listTitle = (TextView) row.findViewById(R.id.listtitle);
			listTitle.setText(paso.getTitle());
			TextView listPubdate = (TextView) row.findViewById(R.id.listpubdate);
			listPubdate.setText("Distancia: " + paso.getDistancia() + " Tiempo: " + paso.getTiempo());
			return row;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 is the feed header, so the steps start at 1.
		RSSItem paso = myRssFeed.getItem(position - 1);
		// Passes the start point of the tapped step; for example, list position 3 opens item 2.
		Intent intent = new Intent(this, verMapasRuta.class);
		Bundle bundle = new Bundle();
		bundle.putString("latitud", paso.getLatitud());
		bundle.putString("longitud", paso.getLongitud());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private class TaskTraeRuta extends AsyncTask<Void, Void, RSSFeed> {
		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(listadoRuta.this, "Espere un Momento", "Calculando la ruta", true, false);
		}

		@Override
		protected RSSFeed doInBackground(Void... params) {
			return traeRuta();
		}

		@Override
		protected void onPostExecute(RSSFeed result) {
			pd.dismiss();
			if (result != null) {
				myRssFeed = result;
				View encabezado = getLayoutInflater().inflate(R.layout.rowmetro, getListView(), false);
				((TextView) encabezado.findViewById(R.id.listtitle)).setText(result.getTitle());
				((TextView) encabezado.findViewById(R.id.listpubdate)).setText("Distancia: " + result.getDistancia()
						+ " Tiempo: " + result.getTiempo());
				// Added before setListAdapter, as ListView requires on older platforms. Passing
				// false makes the header unselectable, so onListItemClick never sees position 0
				// and never asks for item -1.
				getListView().addHeaderView(encabezado, null, false);
				setListAdapter(new MyCustomAdapter(listadoRuta.this, R.layout.rowmetro, result.getList()));
			} else {
				Toast.makeText(listadoRuta.this, "Debes tener una conexión de datos activa", Toast.LENGTH_LONG).show();
			}
		}
	}
}
