/*
 * Shows a map centred on the coordinates passed in the launching intent, under a list of points of
 * interest taken from its extras. Tapping a row clears the map and marks and zooms to that point.
 * The list adapter and the click handler both index the same `misPuntos` list by position, so row
 * `i` always maps to the same POI.
 */
package com.galrilio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MapController;

import java.util.ArrayList;

public class PuntosInteres  extends ActividadPadre {
	private GoogleMap mapView;
	private SupportMapFragment mySupportMapFragment;
	private MapController mc;
	private double lat;
	private double lng;
	
	/**
	 * Deserialized from extra "misPuntos"; it backs both the adapter rows and the click handler.
	 */
	private ArrayList<POI> misPuntos;

	private String latitudStr;
	private String longitudStr;
	
	private ListView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listapoi);
		
		Bundle bun = getIntent().getExtras();
		// The "latitud" and "longitud" extras are decimal strings such as "19.43" and are parsed
		// below with `Double.parseDouble`.
		latitudStr = bun.getString("latitud");
		longitudStr = bun.getString("longitud");
		misPuntos =  (ArrayList<POI>) bun.getSerializable("misPuntos");
		
		configuraActionBar("Selecciona punto");
		
		mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapita);
        mapView = mySupportMapFragment.getMap();
        
        lista = (ListView) findViewById(R.id.list);
        
        lat=Double.parseDouble(latitudStr);
		lng=Double.parseDouble(longitudStr);		
		
		// The starting marker has an empty title; zoom level 17 is used here and on every row
		// click.
		mapView.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(""));
		mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng),17));
		
        // The try covers only the adapter and click-listener setup; the map work above runs
        // outside it.
        try{            
        	MyCustomAdapter adapter = new MyCustomAdapter(this,
         		   R.layout.row, misPuntos);
            
            lista.setAdapter(adapter);
            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {                    	                		
                	// Makes the map fragment visible, in case the layout starts with it hidden.
                	mySupportMapFragment.getView().setVisibility(View.VISIBLE);
	                // Removes the previous marker, so only the tapped point is shown.
	                mapView.clear();
	                
	                POI miPunto = misPuntos.get(i);
	                lat=Double.parseDouble(miPunto.getLatitud());
	        		lng=Double.parseDouble(miPunto.getLongitud());
	        		mapView.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(miPunto.getNombre()));
	        		mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng),17));	        		
                }
            });
		} catch (Exception e){    			
			new AlertDialog.Builder(this).setMessage(e.toString().substring(15)).setCancelable(true).show();
		}
	}
	
    /**
     * `getView` inflates `rowmetro` itself, so the layout id passed to the constructor is not used
     * to build rows.
     */
    public class MyCustomAdapter extends ArrayAdapter<POI> {
//-------------------- Adaptador que retornara toda la información al listado ---------------------------//
    	public MyCustomAdapter(Context context, int textViewResourceId,
    			ArrayList<POI> list) {
    		super(context, textViewResourceId, list);
    	}
      	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
      		
    		// Reuses a recycled row when the list offers one, and inflates only when it is null.
    		View row = convertView;
    		if(row == null) {
    			LayoutInflater inflater = getLayoutInflater();
    			row = inflater.inflate(R.layout.rowmetro, parent, false);
    		}
    	
    		// Reads from the same list that was passed to `super`, so `position` matches
    		// `getItem(position)`.
    		POI miPunto = misPuntos.get(position);
    	
    		TextView listTitle =(TextView) row.findViewById(R.id.listtitle);
    		listTitle.setText(miPunto.getNombre());
    	
    		TextView listPubdate =(TextView) row.findViewById(R.id.listpubdate);
    		// The second text line shows the point's `getUbicacion()` value.
    		listPubdate.setText(miPunto.getUbicacion());
    	
    		return row;
    	}
    } 
	
}
