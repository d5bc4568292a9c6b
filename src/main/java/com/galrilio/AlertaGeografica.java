/*
 * Sets a never-expiring 2000 m proximity alert around destination coordinates passed in the
 * "coordenadas" extra, and lets the user cancel it. Pressing save gets the location service and
 * starts GPS updates. When a last known GPS fix exists, it also registers the alert with a
 * broadcast for PROX_ALERT_INTENT and a receiver for that action. Cancel and onDestroy only act
 * after the first save press has set locationManager; cancel removes both the alert and the
 * updates.
 */
package com.galrilio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AlertaGeografica extends Activity {
	
	private Button savePointButton, cancelarUbicacion;
	private static final String POINT_LATITUDE_KEY = "POINT_LATITUDE_KEY";
	private static final String POINT_LONGITUDE_KEY = "POINT_LONGITUDE_KEY";
	private static final String PROX_ALERT_INTENT =	"com.galrilio.AlertaGeograficaLlegada";
	private static final long POINT_RADIUS = 2000; // in Meters
	private static final long PROX_ALERT_EXPIRATION = -1; // -1 Nunca expira
	private static final NumberFormat nf = new DecimalFormat("##.########");
	private static final long MINIMUM_DISTANCECHANGE_FOR_UPDATE = 100; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATE = 60000; // 1 min (in milliseconds)
	
	/**
	 * Stays null until the first save press, which is why cancelarAlerta and onDestroy check it.
	 */
	private LocationManager locationManager;
	LocationListener mlocListener;
	private ProximityIntentReceiver receptor;

	/**
	 * Destination coordinates as text, split from the extra in onCreate; addProximityAlert parses
	 * them into the alert centre.
	 */
	String latitud, longitud;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertageografica);
		savePointButton = (Button) findViewById(R.id.button1);
		cancelarUbicacion = (Button) findViewById(R.id.button2);
		Bundle bun = getIntent().getExtras();
		// The extra must hold "lat,lng" with a comma. For "19.43,-99.13" indexOf gives 5, so
		// latitud is "19.43" and longitud is "-99.13"; with no comma, substring(0, -1) throws.
		latitud = bun.getString("coordenadas").substring(0, bun.getString("coordenadas").indexOf(","));
		longitud = bun.getString("coordenadas").substring(bun.getString("coordenadas").indexOf(",")+1);
		
		
		savePointButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveProximityAlertPoint();
			}
		});
		cancelarUbicacion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelarAlerta();
			}
		});
		
	}

	
	// ---saves the current location as a point in a proximity alert ---
	private void saveProximityAlertPoint() {
		
		String locationContext = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) getSystemService(locationContext);

		// Define a listener that responds to location updates; a later press requests with the
		// same listener, so the one registration is updated and removeUpdates still reaches it.
		if (mlocListener == null)
			mlocListener = new MyLocationListener();
	  // Register the listener with the Location Manager to receive location updates


		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATE, MINIMUM_DISTANCECHANGE_FOR_UPDATE, mlocListener);
		
		// --puede regresar null--
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		
		// With no stored GPS fix no alert is added, although the update request above stays active
		// until cancel or destroy.
		if(location == null){
			Toast.makeText(this, "Error en GPS. Cancelando...", Toast.LENGTH_LONG).show();
		}
		else{
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			
			// The current fix only decides whether to go on; the alert is centred on the
			// destination parsed in onCreate, not on these values.
			addProximityAlert(lat, lng);
			
		}
	}
	
	private void cancelarAlerta(){
		if(locationManager !=null){
			// Uses the same action and request code 0 as addProximityAlert, so getBroadcast yields
			// a PendingIntent equal to the registered one, which removeProximityAlert needs in
			// order to match it.
			Intent intent =	new Intent(PROX_ALERT_INTENT);
			PendingIntent proximityIntent =	PendingIntent.getBroadcast(this, 0, intent, 0);
			
			locationManager.removeProximityAlert(proximityIntent);
			locationManager.removeUpdates(mlocListener);
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Location updates and the arrival receiver are released here; the proximity alert, which
		// never expires, stays registered until cancelled.
		if(locationManager != null){
			locationManager.removeUpdates(mlocListener);
		}
		if(receptor != null){
			// The null check keeps this from unregistering a receiver that was never registered,
			// which would throw.
			unregisterReceiver(receptor);
		}
	}

	private void addProximityAlert(double latitude,	double longitude) {
 
		Intent intent =	new Intent(PROX_ALERT_INTENT);
		PendingIntent proximityIntent =	PendingIntent
			.getBroadcast(this, 0, intent, 0);
	 
		// parseDouble throws NumberFormatException if the split text is not numeric.
		locationManager.addProximityAlert(Double.parseDouble(latitud), Double.parseDouble(longitud),	POINT_RADIUS, PROX_ALERT_EXPIRATION, proximityIntent);	
		IntentFilter filter = new IntentFilter(PROX_ALERT_INTENT);
		// The receiver is registered once per activity instance; later presses re-add the alert
		// but reuse this receiver, so an arrival is not delivered to duplicates.
		if (receptor == null) {
			receptor = new ProximityIntentReceiver();
			registerReceiver(receptor, filter);
		}
	
	}
 
	// ---metodo que salva las coordenadas del punto seleccionado en SharedPreferences ---
	private void saveCoordinatesInPreferences(float latitude, float longitude){
			
			// The preferences file is named after the class's simple name, AlertaGeografica.
			SharedPreferences prefs =getSharedPreferences(getClass().getSimpleName(),	Context.MODE_PRIVATE);
			
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putFloat(POINT_LATITUDE_KEY, latitude);
			prefsEditor.putFloat(POINT_LONGITUDE_KEY, longitude);
			// ---se salvan los cambios---
			prefsEditor.commit();
	
	}
	 
	// ---metodo que recuerda la locacion salvando las coordenadas previamente definidas---
	private Location retrievelocationFromPreferences(){
	
		SharedPreferences prefs = getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		Location location = new Location("POINT_LOCATION");
		
		// Missing keys fall back to 0, giving latitude and longitude 0 when nothing was saved.
		location.setLatitude(prefs.getFloat(POINT_LATITUDE_KEY, 0));
		location.setLongitude(prefs.getFloat(POINT_LONGITUDE_KEY, 0));
		
		return location;
	}
	
	public class MyLocationListener implements LocationListener{

	@Override
	

		public void onLocationChanged(Location location) {
			// Fixes are only logged; the proximity alert is raised by LocationManager, not by this
			// listener.
			Log.i("Ubicacion", "Tengo Ubicacion");
		}
	
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}

 
}
