/*
 * Shows the stations of one line, named by the "linea" intent extra, in a list beside a map, and
 * moves a marker to whichever station is tapped. onCreate queries ESTACIONESContentProvider for
 * that line's rows and binds their "estacion" column to the list. On a tap it looks the row up
 * again by _id to read its coordinates into lat and lng. Those fields are shared, so the street
 * view request and traeCercanos both use the position set last. Three buttons switch between map,
 * satellite and a downloaded street view image.
 */
package com.galrilio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListaEstacionesNuevo extends MapActivity {
	private ListView lista;
	private View cmdMapa;
	private View cmdSatelite;
	private Button cmdStreetView;
	private ImageView streetView;
	public ProgressDialog pd;
	private ArrayList<POI> misPuntos;
	private double lng, lat;
	private MapView mapView;
	private MapController mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listadolineasnuevo);

		streetView = (ImageView) findViewById(R.id.streetview);
		lista = (ListView) findViewById(R.id.list);

		String linea;
		Bundle bundle;

		bundle = getIntent().getExtras();
		linea = bundle.getString("linea");

		mapView = (MapView) findViewById(R.id.mapita);
		mapView.displayZoomControls(true);

		// The overlay list and the overlay are final so the item click listener below can reuse
		// the same instances.
		final List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources()
				.getDrawable(R.drawable.puntero);
		final MapaItemizedOverlay itemizedoverlay = new MapaItemizedOverlay(drawable);

		mc = mapView.getController();

		lat = Double.parseDouble("19.43269");
		lng = Double.parseDouble("-99.13304");

		// GeoPoint takes integer microdegrees, so 19.43269 becomes 19432690 after the multiply and
		// truncating cast.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

		OverlayItem overlayitem = new OverlayItem(p, "Mapa", "Mapa");
		mc.animateTo(p);
		mc.setZoom(17);
		mapView.invalidate();
		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);

		cmdStreetView = (Button) findViewById(R.id.cmdStreetView);
		cmdStreetView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				muestraStreetView();

			}
		});

		cmdMapa = (Button) findViewById(R.id.cmdMapa);
		cmdMapa.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				verMapa();
			}
		});

		cmdSatelite = (Button) findViewById(R.id.cmdSatelite);
		cmdSatelite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				verSatelite();
			}
		});

		final SimpleCursorAdapter adapter;
		try {
			ContentResolver cr = getContentResolver();

			// Only rows whose linea column equals the extra are returned, ordered by ascending
			// _ID, which fixes the list order.
			final Cursor mCursor = cr.query(
					ESTACIONESContentProvider.CONTENT_URI, null, "linea = ?",
					new String[] { linea }, "_ID ASC");

			// The activity takes over this cursor's lifecycle, so it is not closed here while the
			// adapter still reads it.
			this.startManagingCursor(mCursor);

			String[] from = new String[] { "estacion" };
			int[] to = new int[] { R.id.textName };

			adapter = new SimpleCursorAdapter(this, R.layout.row, mCursor,
					from, to);
			// PRESENTA LA LISTA
			lista.setAdapter(adapter);

			mapView = (MapView) findViewById(R.id.mapita);
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> av, View arg1,
						int index, long arg3) {

					String estacion;
					streetView.setVisibility(View.GONE);
					mapView.setVisibility(View.VISIBLE);
					Cursor c = (Cursor) adapter.getItem(index);
					// The tapped row's _id is read as a string because it is passed as the
					// selection argument of the next query.
					estacion = c.getString(c.getColumnIndex("_id"));

					ContentResolver cr = getContentResolver();

					final Cursor mCursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "_id = ?", new String[] { estacion }, null);

					// If several rows match, the last one wins; if none match, lat and lng keep
					// their previous values.
					while (mCursor.moveToNext()) {
						lat = Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("cordx")));
						lng = Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("cordy")));
					}

					// This second cursor is not managed by the activity, so it is closed once its
					// coordinates are read.
					mCursor.close();

					// The marker goes to the lat and lng read from the tapped station's row above.
					GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

					OverlayItem overlayitem = new OverlayItem(p, "Mapa", "Mapa");

					mc.animateTo(p);
					mc.setZoom(17);

					mapView.invalidate();

					itemizedoverlay.addOverlay(overlayitem);

					mapOverlays.add(itemizedoverlay);

				}
			});

		} catch (Exception e) {
			// Any exception during list setup is shown in a dialog with the first 15 characters of
			// its text removed.
			new AlertDialog.Builder(ListaEstacionesNuevo.this)
					.setMessage(e.toString().substring(15)).setCancelable(true)
					.show();
		}
	}

	public void muestraStreetView() {
		// The image is requested for the current lat and lng, with a fixed size, field of view,
		// heading and pitch.
		String link = "http://maps.googleapis.com/maps/api/streetview?size=480x200&location="
				+ lat + "," + lng + "&fov=90&heading=235&pitch=10&sensor=false";
		// Only the map is hidden here; the image view becomes visible once the download finishes.
		mapView.setVisibility(View.GONE);
		new DownloadImageTask(streetView).execute(link);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	private class TaskProcesoTraeCercanos extends AsyncTask<Void, Void, Void> {

		/**
		 * The dialog is not cancelable, so it stays up until onPostExecute dismisses it after the
		 * background fetch.
		 */
		protected void onPreExecute() {

			pd = ProgressDialog.show(ListaEstacionesNuevo.this,
					"Espere un Momento",
					"Descargando puntos de interes", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			traeCercanos();

			return null;
		}

		protected void onPostExecute(Void result) {
			pd.dismiss();
		}
	}

	public void traeCercanos() {
		TraeCercanos cercanos = new TraeCercanos();
		// The coordinates are turned into strings by concatenation before being handed to traePOI.
		this.misPuntos = cercanos.traePOI(lat + "", lng + "");
	}

	public void verMapa() {
		streetView.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		mapView.setSatellite(false);
	}

	public void verSatelite() {
		streetView.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		mapView.setSatellite(true);
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Only the first URL is used. On any failure the error is logged and null is returned.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap imagen = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				imagen = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return imagen;
		}

		/**
		 * This runs on the UI thread, so it can set the bitmap, which may be null, and show the
		 * view.
		 */
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
			bmImage.setVisibility(View.VISIBLE);
		}
	}
}
