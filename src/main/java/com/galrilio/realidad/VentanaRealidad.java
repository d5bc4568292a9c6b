/*
 * Shows points of interest in a full-screen Wikitude augmented reality view. onCreate reads the
 * points and the user's own coordinates from the intent extras, builds a newData JavaScript call
 * from the points and starts GPS updates, and onPostCreate loads the page and then runs that call.
 * Position reaches the view in two ways: on resume, from the intent coordinates paired with the
 * accuracy of the last GPS fix, and on each GPS update, from that fix itself. Pausing unregisters
 * the GPS listener and finishes the activity.
 */
package com.galrilio.realidad;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.galrilio.R;
import com.wikitude.architect.ArchitectView;

import java.io.IOException;
import java.util.List;

public class VentanaRealidad extends Activity implements LocationListener {

	private static final String TAG = VentanaRealidad.class.getSimpleName();
	/** Objeto wikitude. */
	private ArchitectView architectView;
	/** Para generar la cadena de llamada JS que define los POI. */
	private String llamada;
	/** Lista de POIs. */
	private List<PoiBean> poiBeanList;
	/** Latitud y longitud propias recibidas en el intent. */
	private String latitud, longitud;
	private Location loc;
	private LocationManager locManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// comprobar que el hardware soporta ver los pois
		if (!ArchitectView.isDeviceSupported(this)) {
			// Unsupported devices get a message, and the activity ends before any layout, view or
			// GPS setup is done.
			Toast.makeText(this, "Tu equipo no es compatible con la opción de realidad aumentada", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		}

		setContentView(R.layout.realidad);

		latitud = "";
		longitud = "";

		Bundle bun = getIntent().getExtras();

		llamada = "newData('" + escaparCadenaJs(bun.getString("puntos")) + "');";

		latitud = bun.getString("latitudMia");
		longitud = bun.getString("longitudMia");

		// inicia el objeto wikitude

		architectView = (ArchitectView) this.findViewById(R.id.architectView);
		architectView.onCreate("1234");

		// obtiene la lectura del gps
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of zero ask for every GPS fix, and each fix arrives in
		// onLocationChanged.
		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

	}

	/** Convierte el texto en el contenido de una cadena literal de JavaScript. */
	private static String escaparCadenaJs(String valor) {
		// String.valueOf turns a null argument into the text null, so a missing extra still yields
		// a well-formed literal.
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' '
					|| c == ',' || c == '.' || c == ':' || c == '-' || c == '_') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		return sb.toString();
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		try {
			// The call that adds the points is made only after this page load and the view's
			// onPostCreate.
			architectView.load("tutorial1.html");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (architectView != null) {
			architectView.onPostCreate();
		}

		// Agrega los pois a Wikitude.
		architectView.callJavascript(llamada);
	}

	@Override
	protected void onResume() {
		super.onResume();
		architectView.onResume();

		// se obtiene la última lectura conocida del gps
		loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (loc != null) {
			// The position comes from the intent coordinates, not from the fix; the fix supplies
			// only the accuracy, and both strings must parse as decimal numbers.
			architectView.setLocation((float) Double.parseDouble(latitud), (float) Double.parseDouble(longitud),
				loc.getAccuracy(), System.currentTimeMillis());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (locManager != null) {
			locManager.removeUpdates(this);
		}

		// Leaving the screen ends the activity, so coming back needs a new launch with fresh
		// extras.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check covers the unsupported-device path, which finishes before locManager is
		// set.
		if (locManager != null) {
			locManager.removeUpdates(this);
		}

		if (architectView != null) {
			architectView.onDestroy();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		if (architectView != null) {
			architectView.onLowMemory();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (architectView != null) {
			// Each GPS fix moves the view to its own coordinates and accuracy, replacing the
			// intent coordinates set in onResume.
			architectView.setLocation((float) location.getLatitude(), (float) location.getLongitude(),
				location.getAccuracy());
		}
	}

	/**
	 * Provider and status changes are ignored; of the listener methods, only onLocationChanged
	 * acts.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
