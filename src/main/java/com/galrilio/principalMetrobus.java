/*
 * Runs the Metrobus home screen with the same nearest-station search chain as principalMetro: the
 * distance dialog sets usoGPS, iniciaUbicacion checks the provider, writeSignalGPS shows a
 * cancellable progress dialog and starts run on a new thread, MyLocationListener stores the first
 * fix, and handler on the UI thread cleans up and opens listadoDistancias. The list and Google
 * Maps buttons send zona 22 to listaLineas, while the distance list gets zona 4. pd,
 * mLocationManager, mLocationListener, mLooper and currentLocation are shared by the UI thread and
 * the search thread, and run must assign the manager and listener before handler or the lifecycle
 * methods use them.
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
import android.widget.Toast;

/**
 * Metrobus home screen. It shares the layout and the location search flow of principalMetro, with
 * a different system image and zona values. The route button is hidden, and an extra dialog picks one of
 * three line maps.
 */
public class principalMetrobus extends Activity implements Runnable {

	Location mLocation;
	MyLocationListener mLocationListener;
	/**
	 * Kept so handler can quit the search thread's looper from the UI thread, which ends
	 * Looper.loop in run.
	 */
	Looper mLooper;
    LocationManager mLocationManager;
    private ProgressDialog pd;
    /**
     * Has no default here; within this class, both distance buttons assign it before
     * iniciaUbicacion reads it.
     */
    private String usoGPS;
    /**
     * Set on the search thread right before handler is messaged, then read and reset to null by
     * handler on the UI thread.
     */
    Location currentLocation = null;
    /**
     * Bound to the main thread because it is created while the activity is constructed, so the
     * dialog and activity calls below run there.
     */
    private Handler handler = new Handler() 
	{

        @Override
        public void handleMessage(Message msg) 
        {
        	pd.dismiss();
        	
        	// Either field is still null when run never reached requestLocationUpdates, for
        	// instance after the provider check in run failed.
        	if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
        	if (mLooper != null) mLooper.quit();
        	
        	
        	if(currentLocation != null)
        	{	Bundle resultados = new Bundle(10);        		
        		resultados.putInt("zona", 4);
        		// Sent as one string, e.g. 19.4326 and -99.1332 become "19.4326,-99.1332".
        		resultados.putString("coordenadas", Double.toString(currentLocation.getLatitude())+","+Double.toString(currentLocation.getLongitude()));
        		Intent i=new Intent(principalMetrobus.this, listadoDistancias.class);
        		i.putExtras(resultados);
        		startActivity(i);
        		// Cleared so the same fix cannot open the list a second time.
        		currentLocation = null;
        	}
  
        }
    };
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principalmetro);
     
        ImageButton mapa = (ImageButton) findViewById(R.id.mapa);
        ImageButton estaciones = (ImageButton) findViewById(R.id.estaciones);
        ImageButton distancias = (ImageButton) findViewById(R.id.distancias);
    	ImageButton ruta =(ImageButton) findViewById(R.id.ruta);
        ImageButton donar = (ImageButton) findViewById(R.id.donar);
        ImageView imagen=(ImageView) findViewById(R.id.imagensistema);
		imagen.setImageResource(R.drawable.metrobus_imagen);
		
		 // The button is hidden but keeps its place in the layout.
		 ruta.setVisibility(View.INVISIBLE);
       
        mapa.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	AlertDialog alertDialog = new AlertDialog.Builder(principalMetrobus.this).create();
           	    alertDialog.setTitle("Plano");
           	    alertDialog.setMessage("¿Qué tipo de plano deseas?");
           	    alertDialog.setButton("Imagen", new DialogInterface.OnClickListener() {
           	      public void onClick(DialogInterface dialog, int which) {
           	    	 // The first dialog closes on click, and the line map is chosen in a second
           	    	 // dialog.
           	    	 dialogoTipoPlano();
           	      } });
           	    alertDialog.setButton2("Google Maps", new DialogInterface.OnClickListener() {
              	      public void onClick(DialogInterface dialog, int which) {
              	    	Bundle bundle = new Bundle();
        	    		bundle.putInt("zona", 22);
        	    		// Only this path adds tipo; the station button sends zona alone.
        	    		bundle.putInt("tipo", 1);
        	    		
        	    		Intent i=new Intent(principalMetrobus.this, listaLineas.class);
        	    		i.putExtras(bundle);
        	    		startActivity(i);
              	        
              	      } });
           	    alertDialog.show();
            }
          });
        
        estaciones.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	Bundle bundle = new Bundle();
	    		bundle.putInt("zona", 22);
	    		
	    		Intent i=new Intent(principalMetrobus.this, listaLineas.class);
	    		i.putExtras(bundle);
	    		startActivity(i);
            }
          });

        
        	// donar keeps the visibility it has in the layout, because setVisibility is not called
        	// here.
        	donar.setOnClickListener(new View.OnClickListener() {
	    		
	            public void onClick(View v) {
	            	AlertDialog alertDialog = new AlertDialog.Builder(principalMetrobus.this).create();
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
    	 // Rapidos picks the "network" provider and Exactos picks "gps"; both go on to
    	 // iniciaUbicacion.
    	 distancias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				 AlertDialog alertDialog = new AlertDialog.Builder(principalMetrobus.this).create();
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
	 * Fills the positive, negative and neutral button slots with three maps; each passes a
	 * different file name under "archivo" to verImagen.
	 */
	public void dialogoTipoPlano(){
		AlertDialog alertDialog = new AlertDialog.Builder(principalMetrobus.this).create();
   	    alertDialog.setTitle("Mapa Metrobus");
   	    alertDialog.setMessage("Seleccione el mapa que deseas ver:");
   	    alertDialog.setButton("Línea 1 - 3", new DialogInterface.OnClickListener() {
   	      public void onClick(DialogInterface dialog, int which) {

 	    		Bundle bundle = new Bundle();
 	    		bundle.putString ("archivo", "mapa_metrobus.png");
 	          Intent i=new Intent(principalMetrobus.this, verImagen.class);
 	          i.putExtras(bundle);
 	          startActivity(i);
   	    	  
   	      } });
   	    alertDialog.setButton2("Línea 5", new DialogInterface.OnClickListener() {
      	      public void onClick(DialogInterface dialog, int which) {
      	    	Bundle bundle = new Bundle();
		    		bundle.putString ("archivo", "linea5.jpg");
		          Intent i=new Intent(principalMetrobus.this, verImagen.class);
		          i.putExtras(bundle);
		          startActivity(i);
      	        
      	      } });
   	    alertDialog.setButton3("Línea 4", new DialogInterface.OnClickListener() {
     	      public void onClick(DialogInterface dialog, int which) {
     	    	Bundle bundle = new Bundle();
		    		bundle.putString ("archivo", "metrobus_linea4.gif");
		          Intent i=new Intent(principalMetrobus.this, verImagen.class);
		          i.putExtras(bundle);
		          startActivity(i);
     	        
     	      } });
   	    alertDialog.show();
	}
	
	/**
	 * Checks the provider before the progress dialog and thread exist; when it is off, the search
	 * does not start and a toast is shown.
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
	
	private void cancelarUbicacion()
	{				
		mLocationManager.removeUpdates(mLocationListener);
	}
	public void onClick(View v)
	{
	}
	
	
	private void setCurrentLocation(Location loc)
	{
		currentLocation = loc;
	}
	
	/**
	 * Cancelling the dialog with the back key shows a toast and sends handler the same message as
	 * a fix; with no fix stored, handler only cleans up.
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
		
		// pd is assigned before the thread starts, so run and the lifecycle methods find it set.
		pd = ProgressDialog.show(this, "Busqueda de Señal", "Buscando Señal", true, true, dialogCancel );
        Thread thread = new Thread(this);
        thread.start();
	}
	
    /**
     * Checks the provider again on the new thread, then blocks in Looper.loop until handler quits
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
			// Zero minimum time and distance ask for every update, delivered on this thread's
			// looper because none is passed.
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
     * Only onLocationChanged acts; turning the provider off during a search does not end it.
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
				// Stored before messaging so handleMessage sees the fix.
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
    	// Runs cleanup only once run has set the manager; pd is set by then.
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
        // Stops updates and closes the progress dialog whenever the screen goes to the background.
        if(mLocationManager!=null)
        {	
        	mLocationManager.removeUpdates(mLocationListener);
        	pd.dismiss();
        }
        super.onPause();
    }
	
}
