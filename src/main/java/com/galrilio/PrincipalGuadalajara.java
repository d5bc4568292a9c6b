/*
 * Main menu for the Guadalajara system, with buttons for map choices, the station list, an app
 * promotion and a nearest-station search. The route button is hidden. The search works like this:
 * the user picks the "network" or "gps" provider, iniciaUbicacion checks that it is enabled, and
 * writeSignalGPS shows a cancelable progress dialog and starts run on a worker thread. run
 * prepares a Looper there and requests updates on it. The first fix is stored in currentLocation
 * and posted to handler, which runs on the UI thread. The handler ends the search and opens
 * listadoDistancias. Cancelling the dialog also posts to handler, but then no location is set, so
 * nothing opens. usoGPS, mLocationManager, mLocationListener, mLooper and currentLocation are
 * shared between the two threads.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PrincipalGuadalajara extends Activity implements
		Runnable {
	private ProgressDialog pd;
	private String usoGPS;
	MyLocationListener mLocationListener;
	Looper mLooper;
	Location mLocation;
	LocationManager mLocationManager;
	Location currentLocation = null;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principalmetro);
		// The preference defaults to true, so the banner appears unless "muestraAds29" was stored
		// as false.
		if (getSharedPreferences("preferencias", 0).getBoolean("muestraAds29", true)) {
			agregaBanner();
		}
		ImageButton mapa = (ImageButton) findViewById(R.id.mapa);
		ImageButton estaciones = (ImageButton) findViewById(R.id.estaciones);
		ImageButton distancias = (ImageButton) findViewById(R.id.distancias);
		ImageButton ruta = (ImageButton) findViewById(R.id.ruta);
		ImageButton donar = (ImageButton) findViewById(R.id.donar);
		ImageView imagen = (ImageView) findViewById(R.id.imagensistema);
		imagen.setImageResource(R.drawable.guadalajara_imagen);
		// INVISIBLE hides the route button but keeps its space in the layout.
		ruta.setVisibility(View.INVISIBLE);
		mapa.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(PrincipalGuadalajara.this)
						.create();
				alertDialog.setTitle("Plano");
				alertDialog.setMessage("¿Qué tipo de plano deseas?");
				alertDialog.setButton("Imagen",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialogoTipoPlano();
							}
						});

				alertDialog.setButton2("Google Maps",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Bundle b = new Bundle();
								// Both the Google Maps choice and the estaciones button start
								// listaLineas with zona 3; only this one also passes tipo 1.
								b.putInt("zona", 3);
								b.putInt("tipo", 1);
								Intent myIntent = new Intent(
										PrincipalGuadalajara.this,
										listaLineas.class);
								myIntent.putExtras(b);
								PrincipalGuadalajara.this
										.startActivity(myIntent);
							}
						});
				alertDialog.show();

			}
		});

		estaciones.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Bundle b = new Bundle();
				b.putInt("zona", 3);
				Intent myIntent = new Intent(PrincipalGuadalajara.this,
						listaLineas.class);
				myIntent.putExtras(b);
				PrincipalGuadalajara.this.startActivity(myIntent);
			}
		});

		donar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(PrincipalGuadalajara.this)
						.create();
				alertDialog.setTitle("Más Aplicaciones");
				alertDialog
						.setMessage("¿De Qué Compañia Es?\n"
								+ "Con esta aplicación podrás:\n"
								+ "-Saber a que compañia pertenece un número telefónico (Mientras no haya realizado su portabilidad)\n"
								+ "-Estado, municipio y población (Solo Telmex) del número\n"
								+ "-Timer para cortar tu llamada a los 5 minutos.\n"
								+ "-Proximamente mas funciones.\n"
								+ "-Te invito a probarla.\n");
				alertDialog.setButton("Descargar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent webIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.numeracion"));
								startActivity(webIntent);
							}
						});
				alertDialog.setButton2("Después",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();

			}
		});
		distancias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(PrincipalGuadalajara.this)
						.create();
				alertDialog.setTitle("Tipo Ubicación");
				alertDialog
						.setMessage("¿Que tipo de resultados busca?\n"
								+ "Rapidos: La ubicación se realiza mediante la red de tu equipo\n"
								+ "Exactos: La ubicación se realiza mediante el GPS del equipo (Usar en Exteriores)");
				alertDialog.setButton("Rapidos",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// "network" and "gps" are the LocationManager provider names, and
								// the same string is reused by iniciaUbicacion and run.
								usoGPS = "network";
								iniciaUbicacion();
							}
						});
				alertDialog.setButton2("Exactos",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								usoGPS = "gps";
								iniciaUbicacion();
							}
						});

				alertDialog.show();
			}
		});

	}

	public void dialogoTipoPlano() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Mapa Metrobus");
		alertDialog.setMessage("Seleccione el mapa que deseas ver:");
		alertDialog.setCancelable(true);

		// Only the first and third dialog buttons are set, so this dialog has no second button.
		alertDialog.setButton("Línea 1 - 2 Metro", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							Bundle b = new Bundle();
							b.putString("archivo", "red_guadalajara.jpg");
							Intent myIntent = new Intent(
									PrincipalGuadalajara.this, verImagen.class);
							myIntent.putExtras(b);
							PrincipalGuadalajara.this.startActivity(myIntent);
						
					}
				});

		alertDialog.setButton3("Macrobus", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle b = new Bundle();
						b.putString("archivo", "macrobus.png");
						Intent myIntent = new Intent(PrincipalGuadalajara.this,
								verImagen.class);
						myIntent.putExtras(b);
						PrincipalGuadalajara.this.startActivity(myIntent);

					}
				});

		alertDialog.show();

	}

	/**
	 * Built on the UI thread when the activity is created, so handleMessage always runs there,
	 * even when the message comes from the worker thread's listener.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Shared end of the search for both a found fix and a cancelled dialog. Removing
			// updates and quitting mLooper lets Looper.loop in run return, so the worker thread
			// finishes.
			pd.dismiss();
			if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
			if (mLooper != null) mLooper.quit();
			if (currentLocation != null) {
				// Abre el listado de distancias desde la ubicacion encontrada
				Bundle b = new Bundle(10);

				b.putInt("zona", 5);
				// The fix is passed as a "lat,lng" string, for example a latitude of 20.6736 and a
				// longitude of -103.3440 give "20.6736,-103.3440".
				b.putString("coordenadas", Double.toString(currentLocation
						.getLatitude())
						+ ","
						+ Double.toString(currentLocation.getLongitude()));
				Intent myIntent = new Intent(PrincipalGuadalajara.this,
						listadoDistancias.class);
				myIntent.putExtras(b);
				PrincipalGuadalajara.this.startActivity(myIntent);
				// Cleared so that a later cancel does not reopen the list with an old fix.
				currentLocation = null;
			}
		}
	};

	public void iniciaUbicacion() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Checked on the UI thread before the dialog is shown; a disabled provider only shows a
		// toast.
		if (locationManager.isProviderEnabled(usoGPS)) {
			writeSignalGPS();
		} else {
			Toast.makeText(getBaseContext(), "El GPS no se encuentra activo",
					Toast.LENGTH_LONG).show();
		}
	}

	// Agregar elementos para cancelar la ubicacion
	private void cancelarUbicacion() {
		mLocationManager.removeUpdates(mLocationListener);
	}

	public void onClick(View v) {
	}

	// Metodo para colocar la ubicacion
	private void setCurrentLocation(Location loc) {
		currentLocation = loc;
	}

	private void writeSignalGPS() {
		// ventana de dialogo para cuando se cancele el metodo
		DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				Toast.makeText(getBaseContext(), "Señal No Encontrada",
						Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(0);
			}
		};
		// Indeterminate and cancelable: pressing back runs dialogCancel, which ends the search
		// through handler.
		pd = ProgressDialog.show(this, "Busqueda de Señal", "Buscando Señal",
				true, true, dialogCancel);
		// The activity itself is the Runnable, so the thread executes run.
		Thread thread = new Thread(this);
		thread.start();
	}

	public void run() {

		System.currentTimeMillis();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager.isProviderEnabled(usoGPS)) {
			// The worker thread needs its own Looper, because location callbacks are delivered on
			// the Looper of the thread that registers the listener. Looper.loop blocks until
			// handler quits mLooper.
			Looper.prepare();
			mLooper = Looper.myLooper();
			mLocationListener = new MyLocationListener();
			// A minimum time and distance of 0 ask for every update; the first one ends the search
			// through handler.
			mLocationManager.requestLocationUpdates(usoGPS, 0, 0,
					mLocationListener);
			Looper.loop();
			Looper.myLooper().quit();
		} else {
			// This thread has no Looper for a toast: cancelling the dialog shows "Señal No Encontrada"
			// on the UI thread and ends the search there.
			pd.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// mLocationManager is set only in run, which starts after pd has been created, so pd is
		// non-null whenever this branch runs.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
			pd.dismiss();
		}

		super.onDestroy();
	}

	/**
	 * Leaving the screen stops a search in progress the same way onDestroy does.
	 */
	protected void onPause() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
			pd.dismiss();
		}

		super.onPause();
	}

	private class MyLocationListener implements LocationListener {
		/**
		 * Runs on the worker thread, which has a Looper, so it can show the toast. currentLocation
		 * is written here and read by handler on the UI thread.
		 */
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				Toast.makeText(getBaseContext(), "Ubicación Encontrada",
						Toast.LENGTH_LONG).show();
				setCurrentLocation(loc);
				handler.sendEmptyMessage(0);
			}
		}

		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * Builds the banner in code and adds it to the R.id.banner TableLayout. The request marks the
	 * emulator as a test device.
	 */
	public void agregaBanner() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		TableLayout contenidoLayout = (TableLayout) findViewById(R.id.banner);
		contenidoLayout.addView(adView);

		adView.loadAd(adRequestBuilder.build());

	}
}
