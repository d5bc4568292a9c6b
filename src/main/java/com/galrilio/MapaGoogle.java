/*
 * Shows one line's stations on a Google map, using the "linea" extra from the starting intent.
 * vePorEstaciones reads that line's stations from the content provider, moves the camera to the
 * first one and gathers each station's position, name and id into three lists. agregaPolyline then
 * draws the route, puts a marker on each station and opens the station listing for the line when
 * any info window is clicked. Errors while reading are shown in an alert dialog.
 */
package com.galrilio;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class MapaGoogle extends ActividadPadre{
 
    private GoogleMap mapView;
   
    /**
     * Scratch fields that are overwritten for every cursor row, so after loading they hold the
     * last station's values.
     */
    private String idEstacion;
    private String nombreEstacion;
    private String linea;
    private double lat;
    private double lng;
    private HashMap<Marker, String> hashMarkadores;
    private SupportMapFragment mySupportMapFragment;
     
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapalinea);
        Bundle bundle = getIntent().getExtras();
        linea = bundle.getString("linea");
        configuraActionBar("Plano de Línea");
        mySupportMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapita);
        mapView   = mySupportMapFragment.getMap();
        vePorEstaciones();
     
    }

    public void vePorEstaciones(){
        try{
            ContentResolver cr = getContentResolver();
            // Only rows whose linea column equals the extra are returned, sorted by _ID, so the
            // route is drawn in id order.
            Cursor c = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "linea = ?", new String[]{linea}, "_ID ASC");
            // Ties the cursor's lifecycle to the activity, so it is never closed explicitly here.
            startManagingCursor(c);
            // The return value is ignored; if no rows match, the reads below throw and the catch
            // block reports it.
            c.moveToFirst();
            // cordx is used as latitude and cordy as longitude; a non-numeric value throws
            // NumberFormatException and lands in the catch.
            lat = Double.parseDouble(c.getString(c.getColumnIndex("cordx")));
            lng = Double.parseDouble(c.getString(c.getColumnIndex("cordy")));
            nombreEstacion  = c.getString(c.getColumnIndex("estacion"));
            mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng),17));
            final ArrayList<LatLng> listado = new ArrayList<LatLng>();
            final ArrayList<String> estaciones = new ArrayList<String>();
            final ArrayList<String> ids = new ArrayList<String>();
            // A do-while is used because the cursor already sits on the first row, so that row is
            // read again and added to the lists.
            do{
             	 lat = Double.parseDouble(c.getString(c.getColumnIndex("cordx")));
                 lng = Double.parseDouble(c.getString(c.getColumnIndex("cordy")));
                 nombreEstacion = c.getString(c.getColumnIndex("estacion"));
                 idEstacion = c.getString(c.getColumnIndex("_id"));
                 listado.add(new LatLng(lat,lng));
                 estaciones.add(nombreEstacion);
                 ids.add(idEstacion);
             }while(c.moveToNext());
            
             // The three lists are parallel: index i of each describes the same station.
             agregaPolyline(listado,estaciones,ids);
            
        	
        }catch(Exception e){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(e.toString().substring(15))
	    	       .setCancelable(true)
	    	       .show();
        }
    }
    
    public void agregaPolyline(ArrayList<LatLng> listado,ArrayList<String> estaciones,final ArrayList<String> ids){
    	 MarkerOptions options;
    
        // One red geodesic line, 15 pixels wide, joins the points in list order.
        mapView.addPolyline(new PolylineOptions()
        .addAll(listado)
        .width(15)
        .color(Color.RED)
        .geodesic(true));
          // Each marker takes its position and title from the same index i of the parallel lists.
          for (int i=0;i<listado.size();i++){
        	options = new MarkerOptions();
            options.position(listado.get(i));
            options.title(estaciones.get(i));
            final Marker m = mapView.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.puntero)));
            m.setVisible(true);
            // The map shows only one info window at a time, so the last marker's window stays
            // open.
            m.showInfoWindow();
    	}
    
          // A single listener serves the whole map and ignores which marker was clicked, so every
          // click opens the same line's listing.
          mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
    

			@Override
			public void onInfoWindowClick(Marker m) {
				Intent myIntent = new Intent(MapaGoogle.this,
						listadoEstaciones.class);
				Bundle b = new Bundle();
				b.putString("linea", linea);
				myIntent.putExtras(b);
				MapaGoogle.this.startActivity(myIntent);

     
          }     
        });
    }
    
     
}
