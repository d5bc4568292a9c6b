/*
 * Main menu screen for the suburban line, and the starting point for its map, station list and
 * nearest-station search. Map and station buttons start other activities with line key "13", and
 * the promotion button opens a store page. The distance search runs in order: a dialog picks
 * provider `usoGPS`, `iniciaUbicacion` checks that it is enabled, and `writeSignalGPS` shows `pd`
 * and starts `run` on a worker thread. That thread prepares its own `Looper` and registers
 * `MyLocationListener`. A fix, or cancelling `pd`, posts to `handler` on the UI thread, which
 * tears the search down and opens `listadoDistancias` when a location was stored.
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

/**
 * Implements `Runnable` so that the activity itself is the body of the location worker thread
 * started in `writeSignalGPS`.
 */
public class PrincipalSuburbano extends Activity implements Runnable{
	Location mLocation;
	/**
	 * Assigned only in `run` on the worker thread, so it stays null until the first search starts;
	 * `onPause` and `onDestroy` test it before cleaning up.
	 */
	LocationManager mLocationManager;
	/**
	 * Created in `run` and removed by `handler`, `onPause` and `onDestroy`.
	 */
	MyLocationListener mLocationListener;
	/**
	 * The worker thread's looper; quitting it lets `Looper.loop()` in `run` return and the thread
	 * finish.
	 */
	Looper mLooper;
	/**
	 * Written by the listener on the worker thread and read by `handler` on the UI thread.
	 */
	Location currentLocation = null;

	/**
	 * Progress dialog of the current search; cancelling it, by the user or by `run`, ends the
	 * search through `handler`.
	 */
	private ProgressDialog pd;
	
	/**
	 * Provider name, either "network" or "gps", set by the distance dialog before
	 * `iniciaUbicacion` and read again by `run` on the worker thread.
	 */
	private String usoGPS;	
	
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principalmetro);
		// The preference defaults to true, so the banner is shown unless "muestraAds29" has been
		// stored as false.
		if (getSharedPreferences("preferencias", 0).getBoolean("muestraAds29", true)) {
			agregaBanner();
		}

		ImageButton mapa, estaciones, distancias, ruta, donar;
		mapa = (ImageButton) findViewById(R.id.mapa);
		estaciones = (ImageButton) findViewById(R.id.estaciones);
		distancias = (ImageButton) findViewById(R.id.distancias);
		ruta = (ImageButton) findViewById(R.id.ruta);
		donar = (ImageButton) findViewById(R.id.donar);
		ImageView img=(ImageView)findViewById(R.id.imagensistema);
		
		img.setImageResource(R.drawable.suburbano_imagen);
		
		// `INVISIBLE` rather than `GONE` keeps the route button's space in the layout.
		ruta.setVisibility(View.INVISIBLE);

		mapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(PrincipalSuburbano.this).create();
				alertDialog.setTitle("Plano");
				alertDialog.setMessage("¿Qué tipo de plano deseas?");
				// The image option opens `verImagen` with the file name under key "archivo".
				alertDialog.setButton("Imagen", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	Bundle bundle = new Bundle();
						bundle.putString("archivo", "red_suburbano.png");

						Intent intent = new Intent(PrincipalSuburbano.this, verImagen.class);
						intent.putExtras(bundle);

						startActivity(intent);
			        } });
			// The map option sends line "13" to `MapaGoogle`, the same key and value the station
			// list uses.
			alertDialog.setButton2("Google Maps", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {		        	
			        	Bundle bundle = new Bundle();
			    		bundle.putString("linea", "13");
			    		
			    		Intent intent = new Intent(PrincipalSuburbano.this, MapaGoogle.class);
						intent.putExtras(bundle);
			    		startActivity(intent);
			        } });
			alertDialog.show();
			
			}
		});

		estaciones.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("linea", "13");

				Intent intent = new Intent(PrincipalSuburbano.this, listadoEstaciones.class);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		
		donar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {								
				AlertDialog alertDialog = new AlertDialog.Builder(PrincipalSuburbano.this).create();
				alertDialog.setTitle("Mís Aplicaciones");
				alertDialog.setMessage("¿De Qué Compañía Es?\n"
						+"Con esta aplicación podrás:\n"
						+"-Saber a que compañía pertenece un número telefónico "
						+"(Mientras no haya realizado su portabilidad)\n"
						+"-Estado, municipio y población (Solo Telmex) del número\n"
						+"-Timer para cortar tu llamada a los 5 minutos.\n"
						+"-Próximamente mas funciones.\n"
						+"-Te invito a probarla.\n");
				alertDialog.setButton("Descargar", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {		        				        	
						// Opens the store listing through the `market:` scheme.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.numeracion"));
						startActivity(intent);
			        } });
			alertDialog.setButton2("Después", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {			        	
			        	dialog.cancel();
			        } });
			alertDialog.show();
			}
		});

		
		distancias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(PrincipalSuburbano.this).create();
				alertDialog.setTitle("Tipo Ubicación");
				// "Rapidos" sets provider "network" and "Exactos" sets "gps"; both then go through
				// the same `iniciaUbicacion` path.
				alertDialog.setMessage("¿Que tipo de resultados busca?\nRapidos: La ubicación se realiza mediante la red de tu equipo\nExactos: La ubicación se realiza mediante el GPS del equipo (Usar en Exteriores)");
				alertDialog.setButton("Rapidos", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	usoGPS = "network";
			        	iniciaUbicacion();
			        } });
			alertDialog.setButton2("Exactos", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	usoGPS = "gps";
			        	iniciaUbicacion();
			        } });
			alertDialog.show();
			}
		});
	}
	
	/**
	 * Gate before a search: only an enabled provider starts one, and both providers share the same
	 * disabled-provider toast.
	 */
	public void iniciaUbicacion(){			
		LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean enabled = mlocManager.isProviderEnabled(usoGPS);
		if (enabled){
			writeSignalGPS();
		} else {
			Toast.makeText(getBaseContext(), "El GPS no se encuentra activo", Toast.LENGTH_LONG).show();			
		}
	}
	
	/**
	 * The no-argument `Handler` binds to the looper of the thread that builds the activity, the UI
	 * thread, so `handleMessage` runs there whether the message comes from the listener or from
	 * the cancel listener. The message code is not read.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	pd.dismiss();
        	// Stops further fixes before the next search can start; the null check covers a cancel
        	// that arrives before `run` has created the listener.
        	if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
        	// Ends the worker thread by releasing its `Looper.loop()` call.
        	if (mLooper != null) mLooper.quit();
        	// currentLocation holds this search's fix, if any; it is cleared once the list opens.
        	if (currentLocation != null){
        		Bundle bundle = new Bundle(10);
        		bundle.putInt("zona", 3);
        		// Latitude and longitude are joined with a comma; for example 19.43 and -99.13
        		// give "19.43,-99.13".
        		bundle.putString("coordenadas", Double.toString(currentLocation.getLatitude() )+","+Double.toString(currentLocation.getLongitude()));
        		Intent intent = new Intent(PrincipalSuburbano.this, listadoDistancias.class);
				intent.putExtras(bundle);
				startActivity(intent);	        			
				currentLocation = null;
        	}
        }
    };
//---------------- Metodo para cancelar la detencion de la ubicación --------------//
	private void cancelarUbicacion(){
		mLocationManager.removeUpdates(mLocationListener);
	}	
	public void onClick(View arg0) {
		
	}
	
//---------------------- Metodo para almacenar la ubicación encontrada --------------------//
	private void setCurrentLocation(Location loc){
		// Called from `onLocationChanged` on the worker thread; `handler` picks the value up
		// afterwards.
		currentLocation = loc;		
	}	
//---------------------- Clase para detectar la señal --------------------//
	private class MyLocationListener implements LocationListener{		
		/**
		 * Runs on the worker thread's looper, because the updates were requested from that thread.
		 * A null fix is ignored; a real fix is stored before the message is sent, so `handler`
		 * sees it.
		 */
		public void onLocationChanged(Location loc)	{
			if (loc != null){				
				Toast.makeText(getBaseContext(), "Ubicación Encontrada", Toast.LENGTH_LONG).show();
				setCurrentLocation(loc);
				handler.sendEmptyMessage(0);			}
		}	
	 	public void onProviderDisabled(String provider){			
		}
		public void onProviderEnabled(String provider){
			
		}
		public void onStatusChanged(String provider, int status, Bundle extras){

		}
	}
	
//---------------------- Metodo para mostrar el progreso e iniciar la busqueda de señal --------------------//
	private void writeSignalGPS(){
		// Fires on a back press (the dialog is cancelable) and on `pd.cancel()` from `run`. With
		// no fix stored, `handler` only cleans up.
		DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(getBaseContext(), "Señal No Encontrada", Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(0);
			}
		};
		
		// Arguments: indeterminate spinner, cancelable, with `dialogCancel` as the cancel
		// listener.
		pd = ProgressDialog.show(this, "Busqueda de Señal", "Buscando Señal", true,true, dialogCancel);		
		// The dialog is shown before the thread starts, so `pd` is already set when `run` or
		// `handler` use it.
		Thread thread = new Thread(this);
	    thread.start();
	}
		
	//**** Hilo que solicita las actualizaciones de ubicación ****//
		public void run() {
			System.currentTimeMillis();
			mLocationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
			// Checks the provider again on the worker thread, because it can be switched off after
			// `iniciaUbicacion` checked it.
			boolean enabled = mLocationManager.isProviderEnabled(usoGPS);
			
			if (enabled){
				// Gives the worker a message queue, so location callbacks and the "Ubicación
				// Encontrada" toast can be delivered on it.
				Looper.prepare();							
				mLooper = Looper.myLooper();
				mLocationListener = new MyLocationListener();
				// Zero minimum time and distance request every update the provider produces.
				mLocationManager.requestLocationUpdates(usoGPS, 0, 0, mLocationListener);
				// Blocks until `handler` quits `mLooper`.
				Looper.loop(); 
			    Looper.myLooper().quit(); 
				
			} else {				
				// This thread has no Looper for a toast: cancelling the dialog shows "Señal No Encontrada"
				// on the UI thread and ends the search there.
				pd.cancel();
			}			
		}
		@Override
    	protected void onDestroy(){        	
    		// A non-null manager means a search was started, so `pd` has also been shown.
    		if (mLocationManager != null){
    			mLocationManager.removeUpdates(mLocationListener);
      		   	pd.dismiss();
        	}
      	   super.onDestroy();  
        }
    	@Override
    	protected void onPause(){
    		
        	// Leaving the foreground stops location updates and closes the progress dialog.
        	if (mLocationManager != null){
        		mLocationManager.removeUpdates(mLocationListener);
        		pd.dismiss();
        	}
          	super.onPause();
    	}
	
	/**
	 * Builds a standard banner, adds it to the `R.id.banner` table, then loads a request in which
	 * the emulator is registered as a test device.
	 */
	public void agregaBanner(){
    	//--------------------------------- Implementación de banner ----------------------------------//
    	adView = new AdView(this);                                           
	    adView.setAdSize(AdSize.BANNER); 
	              
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();    
	    adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	    
        TableLayout llLayout = (TableLayout) findViewById(R.id.banner);
        llLayout.addView(adView);
        adView.loadAd(adRequestBuilder.build());
	}
}
