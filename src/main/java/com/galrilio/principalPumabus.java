/*
 * Shows a transit system's main menu of image buttons, with an optional banner ad, and locates the
 * user to open a distance list. Choosing a provider in the distances dialog sets usoGPS, and
 * iniciaUbicacion then calls writeSignalGPS, which shows a cancellable progress dialog and starts
 * a worker thread on this activity's run(). run() prepares a Looper on that thread, registers
 * MyLocationListener and loops. A fix or a cancel both post to the handler on the UI thread, which
 * dismisses the dialog, removes updates, quits the worker Looper and starts listadoDistancias only
 * if a fix was stored.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
 * Acts as the Runnable for its own worker thread, so run() and the UI-thread code share the fields
 * below.
 */
public class principalPumabus extends Activity implements Runnable {
	Location mLocation;
	/**
	 * Set by run(); null means no search has started, which onPause and onDestroy rely on.
	 */
	LocationManager mLocationManager;
	/**
	 * Only created when run() finds the provider enabled; the handler's null check covers searches
	 * that never registered it.
	 */
	MyLocationListener mLocationListener;
	/**
	 * Held so the UI-thread handler can quit the worker's message loop and end the thread.
	 */
	Looper mLooper;
	
	/**
	 * Set on the worker thread, read on the UI thread once the posted message is handled.
	 */
	Location currentLocation = null;
	/**
	 * Filled by the distances dialog and read by iniciaUbicacion and run(), so it must be set
	 * before the search starts.
	 */
	private String usoGPS;
	private AdView adView;
	/**
	 * Set in writeSignalGPS before the thread starts, so run() and the handler can use it.
	 */
	private ProgressDialog pd;
	
	/**
	 * The no-argument constructor binds this handler to the main thread's Looper, where showing
	 * and dismissing dialogs and starting activities happen.
	 */
	private Handler handler = new Handler(){
        @Override
		public void handleMessage(Message msg) {
	        pd.dismiss();			        
			// run() assigns the manager before the listener, so the manager is non-null here;
			// quitting the Looper makes loop() in run() return.
			if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
			if (mLooper != null) mLooper.quit();
			// currentLocation holds this search's fix, if any; it is cleared once the list opens.
			if(currentLocation!=null){
				// Capacity 10 is a sizing hint; only zona and coordenadas are stored.
				Bundle bundle = new Bundle(10);

				bundle.putInt("zona", 8);
				// Joins latitude and longitude with a comma, e.g. 19.4 and -99.2 give
				// "19.4,-99.2"; zona 8 goes with it.
				bundle.putString("coordenadas",Double.toString(currentLocation.getLatitude())+","+Double.toString(currentLocation.getLongitude()));
				Intent intent=new Intent(principalPumabus.this,listadoDistancias.class);	
				intent.putExtras(bundle);
				startActivity(intent);	
				currentLocation = null;
			}
        } 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principalmetro);
		// Ads are on unless the stored flag is false, since the default is true.
		if (getSharedPreferences("preferencias", 0).getBoolean("muestraAds29", true)) {
			agregaBanner();
		}
		ImageButton mapa = (ImageButton) findViewById(R.id.mapa);
		ImageButton estaciones = (ImageButton) findViewById(R.id.estaciones);
		ImageButton distancias = (ImageButton) findViewById(R.id.distancias);
		ImageButton ruta = (ImageButton) findViewById(R.id.ruta);
		ImageButton donar = (ImageButton) findViewById(R.id.donar);	
		ImageView imagensistema = (ImageView) findViewById(R.id.imagensistema);
		imagensistema.setImageResource(R.drawable.pumabus_imagen);
		// Hidden but still taking space in the layout.
		ruta.setVisibility(View.INVISIBLE);

		// Image opens verImagen with an image file name; Google Maps opens listaLineas with zona
		// 23 and tipo 1.
		mapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(principalPumabus.this).create();
				alertDialog.setTitle("Plano");
				alertDialog.setMessage("¿Qué tipo de plano deseas?");
				alertDialog.setButton("Imagen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle=new Bundle();
						bundle.putString("archivo","red_pumabus.jpg");
						Intent intent=new Intent(principalPumabus.this,verImagen.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}	

				});
				alertDialog.setButton2("Google Maps", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle=new Bundle();
						bundle.putInt("zona",23);
						bundle.putInt("tipo",1);
						Intent intent=new Intent(principalPumabus.this,listaLineas.class);	
						intent.putExtras(bundle);	    				
						startActivity(intent);
					}	
				});
				alertDialog.show();
			}
		});

		// Opens listaLineas with zona 23 only, unlike the map dialog which also passes tipo.
		estaciones.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Bundle basura = new Bundle();
				basura.putInt("zona",23);
				Intent intent=new Intent(principalPumabus.this,listaLineas.class);
				intent.putExtras(basura);
				startActivity(intent);				
			}
		});

		donar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(principalPumabus.this).create();
				alertDialog.setTitle("Más Aplicaciones");
				String texto= "¿De Qué Compañia Es?\n";
				texto+="Con esta aplicación podrás:\n-Saber a que compañia pertenece un número telefónico (Mientras no haya realizado su portabilidad)\n-Estado, municipio y población (Solo Telmex) del número\n-Timer para cortar tu llamada a los 5 minutos.\n-Proximamente mas funciones.\n-Te invito a probarla.\n";
				alertDialog.setMessage(texto);
				alertDialog.setButton("Descargar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.numeracion"));
						startActivity(intent);
					}
				});	
				alertDialog.setButton2("Después", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});  
				alertDialog.show(); 
			}
		});
		
		// The first button sets the network provider, the second GPS, and both then start the
		// search.
		distancias.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(principalPumabus.this).create();
				alertDialog.setTitle("Tipo Ubicación");
				String texto= "¿Que tipo de resultados busca?\n";
				texto+="Rapidos: La ubicación se realiza mediante la red de tu equipo\nExactos: La ubicación se realiza mediante el GPS del equipo (Usar en Exteriores)";
				alertDialog.setMessage(texto);
	
				alertDialog.setButton("Rapidos", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						usoGPS=LocationManager.NETWORK_PROVIDER;
						iniciaUbicacion();
					}
	
				});
				
				alertDialog.setButton2("Exactos", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						usoGPS=LocationManager.GPS_PROVIDER;			
						iniciaUbicacion();					
					}
				});
				alertDialog.show();					
			}	
		});
	}
	
	/**
	 * Checks the provider on the UI thread; if it is off, only a toast appears and nothing else
	 * starts.
	 */
	public void iniciaUbicacion(){
		LocationManager manager = (LocationManager) getSystemService( LOCATION_SERVICE );				
		
		if (manager.isProviderEnabled(usoGPS)) {
			writeSignalGPS();
		}
		else{
			Toast toast = Toast.makeText(getBaseContext(), "El GPS no se encuentra activo", Toast.LENGTH_LONG);
			toast.show();
		}	
	}
	
	private void cancelarUbicacion(){
		mLocationManager.removeUpdates(mLocationListener);
	}

	public void onClick(View v) {
	}
	
	/**
	 * Registered from the worker thread after Looper.prepare(), so its callbacks run there and
	 * that Looper lets the toast be shown from it.
	 */
	private class MyLocationListener implements LocationListener {
	    public void onLocationChanged(Location loc) {
	  	  if (loc != null) {
	  		Toast.makeText(getBaseContext(), "Ubicación Encontrada", Toast.LENGTH_LONG).show();
	  		// The fix is stored before the message is sent, so the handler finds it.
	  		setCurrentLocation(loc);
	  		handler.sendEmptyMessage(0);
	      }			
	    }
		
	    public void onProviderDisabled(String provider) {

	    }
	    public void onProviderEnabled(String provider) {

	    }
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	private void setCurrentLocation(Location loc){
			currentLocation = loc;
	}

	private void writeSignalGPS() {
		// Called on the UI thread for a back-key cancel or for pd.cancel() in run(); no fix is
		// stored then, so the handler opens nothing.
		DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
				Toast.makeText(getBaseContext(), "Señal No Encontrada", Toast.LENGTH_LONG).show();		
				handler.sendEmptyMessage(0);
			}
		};
	    // The two true flags make it indeterminate and cancellable, tying the back key to
	    // dialogCancel.
	    pd = ProgressDialog.show(this, "Busqueda de Señal", "Buscando Señal", true, true, dialogCancel);
	    Thread thread = new Thread(this);
	    thread.start();
	}
	
	public void run(){
		long startTime=System.currentTimeMillis();
		mLocationManager = (LocationManager) getSystemService( LOCATION_SERVICE );
		
		// Checked again because the provider may have been turned off since iniciaUbicacion.
		if (mLocationManager.isProviderEnabled(usoGPS)) {
            // Prepares a queue on this thread, so location callbacks arrive here and loop() runs
            // until the handler quits it.
            Looper.prepare();    
            mLooper = Looper.myLooper();
            mLocationListener = new MyLocationListener();	
			// Zero minimum interval and distance request every update.
			mLocationManager.requestLocationUpdates( usoGPS,0,0, mLocationListener);
            Looper.loop();
            Looper.myLooper().quit();
		}
		else{
			// This thread has no Looper for a toast: cancelling the dialog shows "Señal No Encontrada"
			// on the UI thread and ends the search there.
			pd.cancel();
		}
				
	}
	
    @Override
	protected void onDestroy() {
		// Nothing to clean up until run() has set mLocationManager.
		if (mLocationManager != null){
			mLocationManager.removeUpdates(mLocationListener);
			pd.dismiss();
		}
        super.onDestroy();
	}
	
    @Override
	protected void onPause() {
		// Stops updates and closes the dialog whenever the activity is paused after a search has
		// started.
		if (mLocationManager != null){
			mLocationManager.removeUpdates(mLocationListener);
			pd.dismiss();
		}
        super.onPause();
	}
    

	/**
	 * Creates a banner AdView, adds it to the banner TableLayout and loads an ad request that
	 * marks the emulator as a test device.
	 */
	public void agregaBanner(){
		// Crea el AdView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		// Crea el objeto de solicitud para anuncios.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Opcionalmente, agrega la dirección hash del dispositivo de la prueba.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		TableLayout linear =(TableLayout) findViewById(R.id.banner);
		linear.addView(adView);
		adView.loadAd(adRequestBuilder.build());
	}

}
