/*
 * Builds the light-rail menu screen from the shared principalmetro layout, may add a banner ad,
 * and wires buttons for the network plan, the station list, an app promotion and a nearest-station
 * search. The search runs in stages: a dialog stores a provider in usoGPS, iniciaUbicacion checks
 * it, writeSignalGPS shows a progress dialog and starts a worker thread, and run registers
 * MyLocationListener on that thread's Looper. A fix or a cancel posts to handler on the UI thread,
 * which stops updates, quits the worker Looper and, if a location was stored, opens
 * listadoDistancias with it.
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

public class PrincipalLigero extends Activity implements Runnable  {
	
	//Elementos Necesarios para usar la ubicación
	LocationManager mLocationManager;
	/**
	 * Created on the worker thread in run, so its callbacks arrive on that thread; handler uses it
	 * to unregister updates.
	 */
	MyLocationListener mLocationListener;
	/**
	 * Looper of the worker thread, kept so handler on the UI thread can quit it and let run
	 * return.
	 */
	Looper mLooper;
	Location mLocation;
	/**
	 * Written by the listener on the worker thread and read, then reset to null, by handler on the
	 * UI thread; null means no fix was found.
	 */
	Location currentLocation = null;
	/**
	 * Assigned in writeSignalGPS before the worker thread starts, so code that finds
	 * mLocationManager set also finds this dialog set.
	 */
	private ProgressDialog pd;
	/**
	 * Provider chosen in the distance dialog; iniciaUbicacion and run both check this same value.
	 */
	private String usoGPS;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principalmetro);
		// Mode 0 opens the private preferences file; the default true means the banner is added
		// unless the flag was stored as false.
		if (getSharedPreferences("preferencias", 0).getBoolean("muestraAds29", true)) {
			agregaBanner();
		}
		
		//Boton que muestra el Plano de la linea
        ImageButton mapa=(ImageButton)findViewById(R.id.mapa);
        ImageButton estaciones=(ImageButton)findViewById(R.id.estaciones);
        //Boton para determinar que estacion esta mas proxima
        ImageButton distancias=(ImageButton)findViewById(R.id.distancias);
        //Boton para determinar las rutas de la linea
        ImageButton ruta=(ImageButton)findViewById(R.id.ruta);
        ImageView imagensistema=(ImageView)findViewById(R.id.imagensistema);
        ImageButton donar=(ImageButton)findViewById(R.id.donar);
        
        // The layout is shared with other system screens, so the header image chosen here is what
        // sets this screen apart.
        imagensistema.setImageResource(R.drawable.trenligero_imagen);
        // The button is hidden but keeps its place in the layout.
        ruta.setVisibility(View.INVISIBLE);
        
      //En caso de hacer click accedemos al mapa del metro
        mapa.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		AlertDialog alertDialog = new AlertDialog.Builder(PrincipalLigero.this).create();        		
        		alertDialog.setTitle("Plano");
        		alertDialog.setMessage("¿Qué tipo de plano deseas?");
        		alertDialog.setButton("Imagen", new DialogInterface.OnClickListener() {
        		      public void onClick(DialogInterface dialog, int which) {
        		    	  	Bundle bundle = new Bundle();
        					bundle.putString("archivo","red_trenligero.png");
        					Intent intent = new Intent(PrincipalLigero.this, verImagen.class);
        					intent.putExtras(bundle);
        					startActivity(intent);
        		    }
        		});
        		//Para ver el mapa de la página de metro
        		alertDialog.setButton2("Google Maps", new DialogInterface.OnClickListener() {
          		      public void onClick(DialogInterface dialog, int which) {
          		    	Bundle b = new Bundle();
          		    	b.putString("linea","12");
          		    	Intent intent = new Intent(PrincipalLigero.this, MapaGoogle.class);
          		    	intent.putExtras(b);
          		    	startActivity(intent);
          		    }
          		});
        		alertDialog.show();
        	}
        });
        
      //En caso de hacer click accedemos a la información de los vestíbulos
        estaciones.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Bundle bundle = new Bundle();
				bundle.putString("linea","12");
				Intent intent = new Intent(PrincipalLigero.this, listadoEstaciones.class);
				intent.putExtras(bundle);
				startActivity(intent);
        	}
        });
        
      //Más Aplicaciones
        donar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(PrincipalLigero.this).create();
				alertDialog.setTitle("Más Aplicaciones");
				alertDialog.setMessage("¿De Qué Compañia Es?\nCon esta aplicación podrás:\n-Saber a que compañia pertenece un número telefónico (Mientras no haya realizado su portabilidad)\n-Estado, municipio y población (Solo Telmex) del número\n-Timer para cortar tu llamada a los 5 minutos.\n-Proximamente mas funciones.\n-Te invito a probarla.\n");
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
        
      //Calcular la distancia mas cercana a una estación
        distancias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(PrincipalLigero.this).create();
				alertDialog.setTitle("Tipo Ubicación");
				alertDialog.setMessage("¿Que tipo de resultados busca?\nRapidos: La ubicación se realiza mediante la red de tu equipo\nExactos: La ubicación se realiza mediante el GPS del equipo (Usar en Exteriores)");
	    		alertDialog.setButton("Rapidos", new DialogInterface.OnClickListener() {
	    		      public void onClick(DialogInterface dialog, int which) {		    	  
	    		    	  // Rapidos stores the network provider and Exactos the GPS provider;
	    		    	  // either way the choice is stored before iniciaUbicacion reads it.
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
	 * Checks the chosen provider once on the UI thread; only when it is enabled do the progress
	 * dialog and worker thread start, otherwise a toast ends the attempt.
	 */
	public void iniciaUbicacion() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if ( mlocManager.isProviderEnabled(usoGPS) ) {
                writeSignalGPS();
            }
            else {
                Toast.makeText(this.getBaseContext(), "El GPS no se encuentra activo", Toast.LENGTH_LONG).show();
            }
    }
	
	private void cancelarUbicacion() {
        mLocationManager.removeUpdates(mLocationListener);
    }
    
	public void onClick(View v) {
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main Looper
	 * and every message runs on the UI thread, where dismissing the dialog and starting an
	 * activity are allowed. A found location and a cancelled dialog both send message 0; the
	 * handler tells them apart only by whether currentLocation is set.
	 */
	private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	             // Se detiene la búsqueda y, si hay ubicación, se muestran las estaciones cercanas
	        	pd.dismiss();   
	        	// Removing updates stops further fixes from posting messages; quitting the Looper
	        	// lets Looper.loop in run return so the worker thread can end.
	        	if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
	        	if (mLooper != null) mLooper.quit();
	        	if(currentLocation!=null){
					Bundle b = new Bundle(10);
					b.putInt("zona",2);
					// The coordinates travel as one "latitude,longitude" string; a fix at 19.5 and
					// -99.1 gives "19.5,-99.1". Zone 2 is sent with it.
					b.putString("coordenadas", Double.toString(currentLocation.getLatitude())+","+Double.toString(currentLocation.getLongitude()));
					Intent intent = new Intent(PrincipalLigero.this, listadoDistancias.class);
					intent.putExtras(b);
					startActivity(intent);
					// Clearing the stored fix means a later message without a new fix only closes
					// the search instead of opening the list again.
					currentLocation = null;
	        	}       
	        }
	 };
	
    private void setCurrentLocation(Location loc) {
        this.currentLocation = loc;
    }
    
    private void writeSignalGPS() {
    	
    	 // Cancelling the progress dialog, by the user or by pd.cancel in run, reaches this
    	 // listener, which reports no signal and sends the same message a found location sends.
    	 DialogInterface.OnCancelListener dialogCancel=new DialogInterface.OnCancelListener() {

             public void onCancel(DialogInterface dialog) {
            	 Toast.makeText(getBaseContext(), "Señal No Encontrada", Toast.LENGTH_LONG).show();
            	 handler.sendEmptyMessage(0);                     
           
             }            
         };         
             pd=ProgressDialog.show(PrincipalLigero.this, "Busqueda de Señal", "Buscando Señal", true, true, dialogCancel);           
             Thread thread = new Thread(this);
             thread.start();        
     }

	/**
	 * Runs on the worker thread started by writeSignalGPS and blocks in Looper.loop until handler
	 * quits mLooper.
	 */
	public void run() {
		System.currentTimeMillis();
    	mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	
    	// The provider is checked again because it can be switched off between the UI check and
    	// this thread starting.
    	if(mLocationManager.isProviderEnabled(usoGPS)){
    		// The thread needs its own Looper because requestLocationUpdates without a Looper
    		// argument delivers callbacks on the calling thread's Looper; minimum time and
    		// distance of 0 ask for every update.
    		Looper.prepare();
    		mLooper = Looper.myLooper();
	    	mLocationListener = new MyLocationListener();
	    	//Se hace la petición de la ubicación
	    	mLocationManager.requestLocationUpdates(usoGPS, 0,0, mLocationListener);
	    	
	    	 Looper.loop();
             Looper.myLooper().quit();
    	}
    	else{
    		// This thread has no Looper for a toast: cancelling the dialog shows "Señal No Encontrada"
    		// on the UI thread and ends the search there.
    		pd.cancel();
    	}
	}
    
    /* Class My Location Listener */
    private class MyLocationListener implements LocationListener
    {
       
		/**
		 * Called on the worker thread; Toast works here because run prepared a Looper. Updates
		 * continue until handler removes them, so more than one fix may be stored first.
		 */
		public void onLocationChanged(Location loc){
                if(loc != null){					
					Toast.makeText(getBaseContext(),"Ubicación Encontrada",Toast.LENGTH_LONG).show();
					setCurrentLocation(loc);
					//Se avisa al hilo principal
					handler.sendEmptyMessage(0);
                }                       
        }
      
      public void onProviderDisabled(String provider){}
      public void onProviderEnabled(String provider){}
      public void onStatusChanged(String provider, int status, Bundle extras){}
    
    }
    
    /* End Class My Location Listener */
    protected void onDestroy() {
    	// mLocationManager is only set once a search has run, so this guard skips cleanup when no
    	// search was ever started.
    	if (mLocationManager != null)
        {
    		mLocationManager.removeUpdates(mLocationListener);
    		pd.dismiss();
        }     
        super.onDestroy();
    }

    @Override
	protected void onPause() {		
		// Same cleanup as onDestroy, done each time the activity leaves the foreground.
		if (mLocationManager != null)
        {
             mLocationManager.removeUpdates(mLocationListener);
             pd.dismiss();
        }
		super.onPause();
	}
    
    /**
     * Must run after setContentView, since it looks up the banner container in the layout.
     */
    public void agregaBanner(){
    	//Agregar el Banner
        // Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Emulators receive test ads instead of live ones.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        TableLayout layout = (TableLayout)findViewById(R.id.banner);
        layout.addView(adView);
        // Start loading the ad.
        adView.loadAd(adRequestBuilder.build());
    }
}
