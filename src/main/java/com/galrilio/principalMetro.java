/*
 * Builds the Metro home screen, whose buttons open a map choice, the station list, a route search,
 * a promotion for another app and a nearest-station search by location. The location search is a
 * chain: the distance dialog stores a provider name in usoGPS, iniciaUbicacion checks that
 * provider, writeSignalGPS shows a cancellable progress dialog and starts run on a new thread,
 * MyLocationListener stores the first fix and messages handler, and handler, on the UI thread,
 * stops the listener, quits the looper and opens listadoDistancias. The progress dialog, listener,
 * looper and currentLocation are the state that the UI thread and the search thread share.
 * buscaCercanas is a separate path that builds and sorts a station list from the content provider
 * against a fused last-known location.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * Implements Runnable so writeSignalGPS can hand the activity itself to a Thread; the updates that
 * search requests go to MyLocationListener, not to the activity-level LocationListener methods
 * below, which are empty.
 */
public class principalMetro extends Activity implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener, LocationListener,Runnable  {
	
	  private ImageView imagen;
	  /**
	   * Assigned only in buildGoogleApiClient; onConnected reads the last known location through
	   * it.
	   */
	  private GoogleApiClient mGoogleApiClient;
	  private Location mLastLocation;
	  
	Location mLocation;
	MyLocationListener mLocationListener;
	/**
	 * Looper of the search thread, kept so handler can quit it from the UI thread and let
	 * Looper.loop in run return.
	 */
	Looper mLooper;
    /**
     * Assigned only inside run, so a non-null value means a search thread has started; pd is
     * always assigned before that thread starts, which onPause and onDestroy rely on.
     */
    LocationManager mLocationManager;	
	private ProgressDialog pd;
	private Timer timer1;
	/**
	 * Matched against the tipo column in the selections built by buscaCercanas.
	 */
	private int tipo = 1;
	/**
	 * "network" and "gps" are the values of LocationManager's NETWORK_PROVIDER and GPS_PROVIDER;
	 * the distance dialog overwrites this before each search.
	 */
	String usoGPS="network";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principalmetro);
     
        ImageButton mapa = (ImageButton) findViewById(R.id.mapa);
        ImageButton estaciones = (ImageButton) findViewById(R.id.estaciones);
        ImageButton distancias = (ImageButton) findViewById(R.id.distancias);
    	ImageButton ruta =(ImageButton) findViewById(R.id.ruta);
        ImageButton donar = (ImageButton) findViewById(R.id.donar);
       
        imagen=(ImageView) findViewById(R.id.imagensistema);
		imagen.setImageResource(R.drawable.metro_imagen);
		
		TextView txtRuta = (TextView) findViewById(R.id.txtRuta);		
		txtRuta.setVisibility(View.VISIBLE);
		
        // setButton and setButton2 fill the dialog's positive and negative slots, and a click on
        // either one also dismisses the dialog.
        mapa.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	AlertDialog alertDialog = new AlertDialog.Builder(principalMetro.this).create();
           	    alertDialog.setTitle("Plano");
           	    alertDialog.setMessage("¿Qué tipo de plano deseas?");
           	    alertDialog.setButton("Imagen", new DialogInterface.OnClickListener() {
           	      public void onClick(DialogInterface dialog, int which) {
           	    	  Bundle bundle = new Bundle();
       				  // verImagen receives the file name to show under the "archivo" key.
       				  bundle.putString ("archivo", "red_metro2.jpg");
        	          Intent i=new Intent(principalMetro.this, verImagen.class);
        	          i.putExtras(bundle);
        	          startActivity(i);
           	          
           	      } });
           	    alertDialog.setButton2("Google Maps", new DialogInterface.OnClickListener() {
              	      public void onClick(DialogInterface dialog, int which) {
              	    	Bundle bundle = new Bundle();
        	    		// This path sends a tipo extra that the station button does not; both send
        	    		// zona 1.
        	    		bundle.putInt("zona", 1);
        	    		bundle.putInt("tipo", 1);
        	    		
        	    		Intent i=new Intent(principalMetro.this, listaLineas.class);
        	    		i.putExtras(bundle);
        	    		startActivity(i);
              	        
              	      } });
           	    alertDialog.show();
            }
          });
        
        estaciones.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	Bundle bundle = new Bundle();
	    		bundle.putInt("zona", 1);
	    		
	    		Intent i=new Intent(principalMetro.this, listaLineas.class);
	    		i.putExtras(bundle);
	    		startActivity(i);
            }
          });

        
        	// The dialog promotes a separate app and opens its store page through a market URI;
        	// checarApp tests for the same package name.
        	donar.setVisibility(View.VISIBLE);
	        donar.setOnClickListener(new View.OnClickListener() {
	    		
	            public void onClick(View v) {
	            	AlertDialog alertDialog = new AlertDialog.Builder(principalMetro.this).create();
	           	    alertDialog.setTitle("Más Aplicaciones");
	           	    alertDialog.setMessage("¿De Qué Compañia Es?\nCon esta aplicación podrás:\n-Saber a que compañia pertenece un número telefónico (Mientras no haya realizado su portabilidad)\n-Estado, municipio y población (Solo Telmex) del número\n-Timer para cortar tu llamada a los 5 minutos.\n-Proximamente mas funciones.\n-Te invito a probarla.\n");
	           	    alertDialog.setButton("Descargar", new DialogInterface.OnClickListener() {
	           	      public void onClick(DialogInterface dialog, int which) {
	        		     Intent intent;
	        		     intent=new Intent(Intent.ACTION_VIEW,
			     					Uri.parse("market://details?id=com.numeracion"));
	        		     startActivity(intent);
	           	      } });
	           	    alertDialog.setButton2("Después", new DialogInterface.OnClickListener() {
               	      public void onClick(DialogInterface dialog, int which) {
               	        dialog.cancel();
               	      }});
	           	    alertDialog.show();
	            }
	          });
		    
        ruta.setVisibility(View.VISIBLE);
		ruta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				Intent i=new Intent(principalMetro.this, BuscaRuta.class);
				startActivity(i);
			}
		});
  
		    	    
    	 // Rapidos stores "network" and Exactos stores "gps", then both start the same search with
    	 // that provider.
    	 distancias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				 AlertDialog alertDialog = new AlertDialog.Builder(principalMetro.this).create();
       	    alertDialog.setTitle("Tipo Ubicación");
       	    alertDialog.setMessage("¿Que tipo de resultados busca?\nRapidos: La ubicación se realiza mediante la red de tu equipo\nExactos: La ubicación se realiza mediante el GPS del equipo (Usar en Exteriores)");
       	    alertDialog.setButton("Rapidos", new DialogInterface.OnClickListener() {
       	      public void onClick(DialogInterface dialog, int which) {
       	    	   usoGPS="network";
       	    	  iniciaUbicacion();
       	    	  
       	      } });
       	      alertDialog.setButton2("Exactos", new DialogInterface.OnClickListener() {
       	      public void onClick(DialogInterface dialog, int which) {
       	    	   usoGPS="gps";
       	    	  iniciaUbicacion();
       	    	  
       	      } });
       	   alertDialog.show();
	    }
    	 });
    
		
	    }
	/**
	 * Checks the chosen provider on the UI thread before any dialog or thread is created; when it
	 * is off, only a toast appears, and the text is the same for either provider.
	 */
	public void iniciaUbicacion(){
		LocationManager mServicioLocation = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		    	if (mServicioLocation.isProviderEnabled(usoGPS)){					    		
		    		writeSignalGPS();
		    	}else{
		    		Toast t = Toast.makeText(getBaseContext(), "El GPS no se encuentra activo", Toast.LENGTH_LONG);                        				
					t.show();
		    	}
	  }
	  @Override
	  public void onResume() {
	    super.onResume();
	    
	    Handler re = new Handler(); 
	    re.postDelayed(new Runnable() { 
	        public void run() { 
	        } 
	    }, 1000);   
	  }
	private void cancelarUbicacion()
	{				
		mLocationManager.removeUpdates(mLocationListener);
	}
	public void onClick(View v)
	{
	}
	/**
	 * Written on the search thread by setCurrentLocation just before the message to handler, then
	 * read and reset by handler on the UI thread; null there means no fix was stored.
	 */
	Location currentLocation = null;
	
	private void setCurrentLocation(Location loc)
	{
		currentLocation = loc;
	}

	/**
	 * The indeterminate dialog can be cancelled with the back key; cancelling shows "Señal No
	 * Encontrada" and sends the same message as a found fix, so handler runs one cleanup path for
	 * both outcomes.
	 */
	private void writeSignalGPS() 
	{
		
		DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() 
		{
            public void onCancel(DialogInterface dialog) 
            { 
            	Toast t = Toast.makeText(getBaseContext(), "Señal No Encontrada", Toast.LENGTH_LONG);                        				            	
    		    t.show();  
            	handler.sendEmptyMessage(0); 
            }
		};
		
		pd = ProgressDialog.show(this, "Busqueda de Señal", "Buscando Señal", true, true, dialogCancel );
        Thread thread = new Thread(this);
        thread.start();
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there
	 * whichever thread calls sendEmptyMessage; the message carries no data, and the outcome is
	 * read from currentLocation.
	 */
	private Handler handler = new Handler() 
	{

        @Override
        public void handleMessage(Message msg) 
        {
        	pd.dismiss();
        	
        	// Quitting the search looper lets Looper.loop in run return so the thread ends; both
        	// fields are null if run never reached that point.
        	if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
        	if (mLooper != null) mLooper.quit();
        	
        	
        	if(currentLocation != null)
        	{	Bundle resultados = new Bundle(10);        		
        		resultados.putInt("zona", 1);
        		// Coordinates travel as one "latitude,longitude" string, e.g. 19.4326 and -99.1332
        		// become "19.4326,-99.1332".
        		resultados.putString("coordenadas", Double.toString(currentLocation.getLatitude())+","+Double.toString(currentLocation.getLongitude()));
        		Intent i=new Intent(principalMetro.this, listadoDistancias.class);
        		i.putExtras(resultados);
        		startActivity(i);
        		// Cleared so each fix opens the distance list once; a later message with no new
        		// fix only cleans up.
        		currentLocation = null;
        	}
  
        }
    };
    /**
     * Runs on the thread started by writeSignalGPS and re-checks the provider, whose state can
     * change after iniciaUbicacion checked it; it then blocks in Looper.loop until handler quits
     * the looper.
     */
    public void run()
	{
		
		long l = System.currentTimeMillis();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	
		
		if(mLocationManager.isProviderEnabled(usoGPS)){
			// el hilo necesita su propio Looper para recibir las actualizaciones
			Looper.prepare();
			mLooper = Looper.myLooper();
		
			
			mLocationListener = new MyLocationListener();					    		    		
			// Zero minimum time and distance ask for every update; without a looper argument, the
			// callbacks are delivered on this thread's looper, which is why Looper.prepare must
			// come first.
			mLocationManager.requestLocationUpdates(usoGPS, 0, (float) 0.0, mLocationListener);
			Looper.loop();
			Looper.myLooper().quit();
		}else{
			// This thread has no Looper for a toast: cancelling the dialog shows "Señal No Encontrada"
			// on the UI thread and ends the search there.
			pd.cancel();
		}
		
	}
    
    /**
     * Its callbacks run on the search thread's looper, which is also what lets the toast below
     * show; the provider and status callbacks do nothing, so turning the provider off mid-search
     * does not end it, and only a fix or cancelling the dialog does.
     */
    private class MyLocationListener implements LocationListener 
	{

		@Override
		public void onLocationChanged(Location loc) 
		{			
			if(loc!=null)
			{	Toast.makeText(getBaseContext(),
                    "Ubicación Encontrada",
                    Toast.LENGTH_LONG).show();
				// The fix is stored before the message is sent, so it is in place when
				// handleMessage reads it.
				setCurrentLocation(loc);
				handler.sendEmptyMessage(0);				
			}
		}	
		
		@Override
		public void onProviderDisabled(String provider) 
		{			
		}
	
		@Override
		public void onProviderEnabled(String provider) 
		{
		}
	
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
		}
		
	}

   
    @Override
    protected void onDestroy() 
    {
    	// Skips cleanup when no search thread ever ran, since only run sets mLocationManager.
    	if(mLocationManager!=null)
    	{	
    		mLocationManager.removeUpdates(mLocationListener);
    		pd.dismiss();
    	}
        super.onDestroy();
        
    }

    @Override
    protected void onPause() 
    {
        // Leaving the screen stops location updates and closes the progress dialog.
        if(mLocationManager!=null)
        {	
        	mLocationManager.removeUpdates(mLocationListener);
        	pd.dismiss();
        }
        super.onPause();
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, and that
     * maps to false.
     */
    public Boolean checarApp(){
		Boolean resultado=false;
		try {
		    getPackageManager( ).getApplicationInfo("com.numeracion", 0 );
		    resultado=true;
		    
		} catch( PackageManager.NameNotFoundException e ) {
			resultado=false;
		}
		return resultado ;
    	}
   	 
  @Override
  public void onStart() {
    super.onStart();
  }
  /**
   * build only configures the client with this activity as its callback and failure listener; it
   * must still be connected before onConnected is called.
   */
  protected synchronized void buildGoogleApiClient() {
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // The failure is only logged; the user sees nothing.
    Log.i("Error", "Error GPS");
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    // Ultima ubicacion conocida; puede ser null si no hay ninguna disponible
    mLastLocation = LocationServices.FusedLocationApi
        .getLastLocation(mGoogleApiClient);

    // Without a cached last location nothing happens, so buscaCercanas always gets real
    // coordinates from this path.
    if (mLastLocation != null) {    	
    	buscaCercanas(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }

  }

  @Override
  public void onConnectionSuspended(int cause) {
  }
  @Override
  public void onLocationChanged(Location location) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
	/**
	 * Reads the stations of this screen's tipo from ESTACIONESContentProvider, gives each its
	 * straight-line distance in kilometres from the given point, and sorts the list by the natural
	 * order of estaciones.
	 */
	public void buscaCercanas(double latitud,double longitud){
		Location localizacion= null;
				
		// Location requires a provider string, which here is only a label; the coordinates are set
		// by hand.
		Location miPosicion= new Location("reverseGeocoded");
	    miPosicion.setLatitude(latitud);
	    miPosicion.setLongitude(longitud);
		
	
		//calculamos distancias
	    ContentResolver cr = getContentResolver();
	    CursorLoader cargador = new CursorLoader(getApplicationContext());
	    ArrayList<estaciones> vectorEstaciones=new ArrayList<estaciones>();
	    
	    Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "tipo = "+tipo, null,null);
	    startManagingCursor(cursor);
	    
		// The selection is built by concatenation, so tipo 1 gives tipo = '1'; startManagingCursor
		// ties the cursor's lifetime to the activity.
		Cursor c = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "tipo = '"+tipo+"'" , null, null);		
		startManagingCursor(c);					
		estaciones esta;		
		while (c.moveToNext()){
			esta=new estaciones();
			esta.setEstacion(c.getString(c.getColumnIndex("estacion")));
			esta.setId(c.getInt(c.getColumnIndex("_id")));
			esta.setLinea(c.getString(c.getColumnIndex("linea")));
			esta.setTipo(c.getString(c.getColumnIndex("tipo")));
			esta.setCordx(c.getString(c.getColumnIndex("cordx")));
			esta.setCordy(c.getString(c.getColumnIndex("cordy")));
			
			localizacion= new Location("reverseGeocoded");
			// cordx is read as latitude and cordy as longitude; the same columns are also stored
			// as strings on the estaciones object.
			localizacion.setLatitude(c.getDouble(c.getColumnIndex("cordx")));
			localizacion.setLongitude(c.getDouble(c.getColumnIndex("cordy")));
			// distanceTo returns metres as a float, so dividing by 1000 gives kilometres, e.g.
			// 2350 m becomes 2.35.
			esta.setDistancia((miPosicion.distanceTo(localizacion)/1000));
			vectorEstaciones.add(esta);
							
		}
		
		// Compiles only because estaciones is Comparable; its compareTo decides the order.
		Collections.sort(vectorEstaciones);
		
	}
		 
}
