/*
 * Lists the stations of one line and shows the selected station on a map, with buttons that act on
 * that station. The line comes from the launching intent; its stations are read from the stations
 * content provider and shown in the list. The first station, and then each tapped row, sets the
 * shared fields lat, lng and nombreEstacion and gets a map marker. Every button reads those fields
 * when clicked. That covers Street View, map type, the alert screen, the origin/destination ride
 * screen, and nearby points fetched on a background task.
 */
package com.galrilio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MapController;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class listadoEstaciones extends ActividadPadre {
	private ListView lista;

	/**
	 * Coordinates of the currently selected station, parsed from the "cordx" and "cordy" columns.
	 * They stay 0.0 until the query in onCreate reaches its parsing step, and each button uses
	 * whatever values they hold at click time.
	 */
	private double lat;
	private double lng;

	private Button cmdMapa;
	private Button cmdPoi;
	private Button cmdStreetView;
	private Button cmdSatelite;
	private Button cmdPedirUber;
	private Button cmdAgregarAlerta;

	private WebView streetView;
	private String url;
	private Object lati;
	private Object longi;
	private MapController mc;

	private SupportMapFragment mySupportMapFragment;
	private GoogleMap mapView;

	/**
	 * Name of the selected station; it is null until the first row is read, and nombreEstacion+""
	 * then yields the text "null".
	 */
	protected String nombreEstacion;

	/**
	 * Replaced with a fresh one-element list on every call to agregarAlerta.
	 */
	private ArrayList<Geofence> mGeofenceList;
	/**
	 * Written by traeCercanos on the background thread and read afterwards in onPostExecute on the
	 * UI thread; null means the fetch produced no list.
	 */
	private ArrayList<POI> misPuntos;

	/**
	 * Shown in the task's onPreExecute and dismissed in its onPostExecute, so one dialog spans
	 * each nearby-points download.
	 */
	public ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listadolineasnuevo);

		// The "linea" extra is the filter value for the "linea = ?" query below; the launching
		// intent must carry extras.
		String linea = getIntent().getExtras().getString("linea");

		configuraActionBar("Selecciona estación");

		mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapita);
		mapView = mySupportMapFragment.getMap();
		streetView = (WebView) findViewById(R.id.webView);
		Drawable drawable = this.getResources().getDrawable(R.drawable.puntero);
		new MapaItemizedOverlay(drawable);
		lati = null;
		longi = null;

		lista = (ListView) findViewById(R.id.list);

		// Configura el Boton Street View
		cmdStreetView = (Button) findViewById(R.id.cmdStreetView);
		cmdStreetView.setTextColor(Color.parseColor("#FFFFFF"));
		// Each button gets white text and the action bar colour as background. API 14 and above
		// use setBackground with a ColorDrawable, older versions use setBackgroundColor; the same
		// branch repeats for every button.
		if (Build.VERSION.SDK_INT >= 14) {
			cmdStreetView.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdStreetView.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdStreetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				muestraStreetView();
			}
		});

		// Configura el Boton Mapa
		cmdMapa = (Button) findViewById(R.id.cmdMapa);
		cmdMapa.setTextColor(Color.parseColor("#FFFFFF"));
		if (Build.VERSION.SDK_INT >= 14) {
			cmdMapa.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdMapa.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdMapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verMapa();
			}
		});

		// Configura el Boton Agregar Alerta
		cmdAgregarAlerta = (Button) findViewById(R.id.cmdAgregarAlerta);
		cmdAgregarAlerta.setTextColor(Color.parseColor("#FFFFFF"));
		if (Build.VERSION.SDK_INT >= 14) {
			cmdAgregarAlerta.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdAgregarAlerta.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdAgregarAlerta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both coordinates as one comma-joined string, e.g. lat -33.45 and lng
				// -70.66 give "-33.45,-70.66".
				startActivity(new Intent(listadoEstaciones.this, AlertaGeografica.class).putExtra("coordenadas", lat + "," + lng));
			}
		});

		// Configura el Boton Satelite
		cmdSatelite = (Button) findViewById(R.id.cmdSatelite);
		cmdSatelite.setTextColor(Color.parseColor("#FFFFFF"));
		if (Build.VERSION.SDK_INT >= 14) {
			cmdSatelite.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdSatelite.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdSatelite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verSatelite();
			}
		});

		// Configura el Boton Puntos de Interés
		cmdPoi = (Button) findViewById(R.id.cmdPoi);
		cmdPoi.setTextColor(Color.parseColor("#FFFFFF"));
		if (Build.VERSION.SDK_INT >= 14) {
			cmdPoi.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdPoi.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdPoi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is created per click because an AsyncTask instance can only be
				// executed once.
				new TaskProcesoTraeCercanos().execute();
			}

		});

		// Configura el Boton Pedir un Uber !!!
		cmdPedirUber = (Button) findViewById(R.id.cmdPedirUber);
		cmdPedirUber.setTextColor(Color.parseColor("#FFFFFF"));
		if (Build.VERSION.SDK_INT >= 14) {
			cmdPedirUber.setBackground(new ColorDrawable(Color
					.parseColor(MainActivity.colorActionBar)));
		} else {
			cmdPedirUber.setBackgroundColor(Color
					.parseColor(MainActivity.colorActionBar));
		}
		cmdPedirUber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks whether the station is the start or end of the trip; both buttons send the
				// same latitude, longitude and name, and differ only in the esOrigen flag.
				AlertDialog alertDialog = new AlertDialog.Builder(
						listadoEstaciones.this).create();
				alertDialog.setTitle("Uber"); // Título
				alertDialog.setMessage("¿Esta estación es su origen o destino?"); // Mensaje

				// Creación del Botón Origen y su Acción
				alertDialog.setButton("Origen",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is cancelled before the next activity starts so it
								// does not remain over this screen on return.
								dialog.cancel();
								Intent intent = new Intent(
										listadoEstaciones.this,
										UberWebView.class);
								Bundle miBundle = new Bundle();
								miBundle.putString("latitud",
										lat + "");
								miBundle.putString("longitud",
										lng + "");
								miBundle.putString("nombreEstacion",
										nombreEstacion+"");
								miBundle.putBoolean("esOrigen", true);
								intent.putExtras(miBundle);
								startActivity(intent);
							}
						});

				// Creación del Botón Destino y su Acción
				alertDialog.setButton2("Destino",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								Intent intent = new Intent(
										listadoEstaciones.this,
										UberWebView.class);
								Bundle miBundle = new Bundle();
								miBundle.putString("latitud",
										lat + "");
								miBundle.putString("longitud",
										lng + "");
								miBundle.putString("nombreEstacion",
										nombreEstacion+"");
								miBundle.putBoolean("esOrigen", false);
								intent.putExtras(miBundle);
								startActivity(intent);
							}
						});

				
				// Mostrar
				alertDialog.show();

			}
		});

		try {
			ContentResolver cr = getContentResolver();
			// Rows are ordered by _ID ascending, so moveToFirst below picks the line's lowest-id
			// station as the initial selection.
			Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI,
					null, "linea = ?", new String[] { linea }, "_ID ASC");
			// The activity manages this cursor's lifetime, and it is not closed here because the
			// adapter keeps reading from it.
			startManagingCursor(cursor);
			String[] from = new String[] { "estacion" };
			int[] to = new int[] { R.id.textName };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					R.layout.row, cursor, from, to);

			// With no matching rows the getString calls below throw, and the catch block shows the
			// error instead of a map.
			cursor.moveToFirst();

			// "cordx" is treated as latitude and "cordy" as longitude, both stored as text and
			// parsed to double.
			lat = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("cordx")));
			lng = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("cordy")));
			nombreEstacion = cursor.getString(cursor
					.getColumnIndex("estacion"));

			mapView.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(
					cursor.getString(cursor.getColumnIndex("estacion"))));

			// Zoom 17 centres the camera close in on the station's marker.
			mapView.animateCamera(
					CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));

			lista.setAdapter(adapter);

			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The map is made visible again and cleared, so only the tapped station's
					// marker remains.
					streetView.setVisibility(View.GONE);
					mySupportMapFragment.getView().setVisibility(View.VISIBLE);
					mapView.clear();

					// The adapter returns its cursor moved to the tapped position; its "_id" is
					// read as text to serve as the selection argument.
					Cursor c = (Cursor) adapter.getItem(position);
					String estacion = c.getString(c.getColumnIndex("_id"));

					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(
							ESTACIONESContentProvider.CONTENT_URI, null,
							"_id = ?", new String[] { estacion }, null);

					// Each matching row overwrites lat, lng and nombreEstacion, so with several
					// rows the last one wins. With no rows the previous values stay and the camera
					// returns to the previous station.
					while (cursor.moveToNext()) {
						lat = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("cordx")));
						lng = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("cordy")));
						nombreEstacion = cursor.getString(cursor
								.getColumnIndex("estacion"));
						
						mapView.addMarker(new MarkerOptions().position(
								new LatLng(lat, lng)).title(cursor.getString(cursor
								.getColumnIndex("estacion"))));

					}
					// This cursor is unmanaged, so it is closed once its rows are copied out.
					cursor.close();

					mapView.animateCamera(CameraUpdateFactory
									.newLatLngZoom(new LatLng(lat, lng), 17));

				}
			});

		} catch (Exception e) {
			// Shows the exception's text with its first 15 characters removed.
			new AlertDialog.Builder(this).setMessage(e.toString().substring(15))
					.setCancelable(true).show();
		}

	}

	public void muestraStreetView() {
		try {
			// Builds a google.streetview URI at the station's coordinates.
			// FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack.
			Intent streetView = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("google.streetview:cbll="
							+ lat
							+ ","
							+ lng
							+ "&cbp=1,99.56,,1,-5.27&mz=21"));
			streetView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(streetView);
		} catch (Exception e) {
			// startActivity throws when no installed app handles the Street View URI; the user is
			// then told and sent to the store listing.
			Toast.makeText(getBaseContext(),
					"No se encuentra instalado Google Maps con Street View...",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.google.android.street"));
			startActivity(intent);
		}
	}

	/**
	 * Hides the web view, shows the map fragment and switches to the normal road map.
	 */
	public void verMapa() {
		streetView.setVisibility(View.GONE);
		mySupportMapFragment.getView().setVisibility(View.VISIBLE);
		mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	/**
	 * Same as verMapa but switches the map to satellite imagery.
	 */
	public void verSatelite() {
		streetView.setVisibility(View.GONE);
		mySupportMapFragment.getView().setVisibility(View.VISIBLE);
		mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	}

	private String cargaHtml() {
		// Builds a Google Maps JavaScript page with lat and lng inlined into the script. A road
		// map and a Street View panorama share that position, and map.setStreetView links the two.
		String street = "<!DOCTYPE html><html><head>"
				+ "  <meta charset=\"utf-8\">"
				+ "  <title>Google Maps JavaScript API v3 Example: Street View Layer</title>"
				+ "  <link href=\"/maps/documentation/javascript/examples/default.css\" rel=\"stylesheet\">"
				+ "  <script src=\"https://maps.googleapis.com/maps/api/js?v=3.exp&sensor=true\"></script>"
				+ "  <script>"
				+ " function initialize() {"
				+ "      var fenway = new google.maps.LatLng("
				+ lat
				+ ","
				+ lng
				+ ");"
				+ "      var mapOptions = {"
				+ "        center: fenway,"
				+ "        zoom: 14,"
				+ "        mapTypeId: google.maps.MapTypeId.ROADMAP"
				+ "      };"
				+ "      var map = new google.maps.Map("
				+ "          document.getElementById('map_canvas'), mapOptions);"
				+ "      var panoramaOptions = {"
				+ "        position: fenway,"
				+ "        pov: {"
				+ "          heading: 34,"
				+ "          pitch: 10,"
				+ "          zoom: 1"
				+ "        }"
				+ "      };"
				+ "      var panorama = new "
				+ " google.maps.StreetViewPanorama(document.getElementById('pano'),panoramaOptions);"
				+ "      map.setStreetView(panorama);" + "    }" + "  </script>"
				+ "</head><body onload=\"initialize()\">"
				+ "  <div id=\"map_canvas\" style=\"width: auto; height: auto\"></div>"
				+ "  <div id=\"pano\" style=\"position:absolute;\"></div>"
				+ "</body></html>";
		return street;
	}

	/**
	 * Builds one geofence keyed by the station name: a 100 metre circle around lat/lng that
	 * expires after 60000 ms and fires on both entering and leaving.
	 */
	public void agregarAlerta() {
		mGeofenceList = new ArrayList<Geofence>();
		mGeofenceList.add(new Geofence.Builder()
                .setRequestId(nombreEstacion)
                .setCircularRegion(lat,lng,100)
                .setExpirationDuration(60000L)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());
	}
	
	/**
	 * Runs on the task's background thread; the coordinates are passed as text and the returned
	 * list, possibly null, is stored in misPuntos.
	 */
	public void traeCercanos() {
		TraeCercanos cercanos = new TraeCercanos();
		misPuntos = cercanos.traePOI(lat+"", lng+"");
	}

	/**
	 * Downloads an image from the first URL on a background thread and shows it in the given
	 * ImageView.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap imagen = null;
			// Any failure to open or decode the stream is logged and leaves imagen null.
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
		 * Runs on the UI thread; the view is made visible even when the bitmap is null.
		 */
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
			bmImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sequences the nearby-points fetch. A progress dialog is shown on the UI thread, traeCercanos
	 * runs in the background, then the result either opens PuntosInteres or shows a toast.
	 */
	private class TaskProcesoTraeCercanos extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Muestra el Mensaje de Carga
			pd = ProgressDialog.show(listadoEstaciones.this,
					"Espere un Momento", "Descargando puntos de interes", true,
					false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Proceso Lento
			traeCercanos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Ocultamos el ProgressDialog
			pd.dismiss();
			// A null list is taken to mean no data connection; otherwise coordinates and points go
			// to PuntosInteres.
			if (misPuntos != null) {
				Intent intent = new Intent(listadoEstaciones.this,
						PuntosInteres.class);
				Bundle miBundle = new Bundle();
				miBundle.putString("latitud", lat + "");
				miBundle.putString("longitud", lng + "");
				// The list travels as a Serializable, so its POI elements must be serializable
				// too.
				miBundle.putSerializable("misPuntos", misPuntos);
				intent.putExtras(miBundle);
				startActivity(intent);
			} else {
				Toast.makeText(listadoEstaciones.this,
						"Debes tener una conexión de datos activa",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
