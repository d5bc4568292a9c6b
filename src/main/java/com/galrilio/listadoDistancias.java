/*
 * Lists the stations of one type closest to a given position. onCreate parses the position, reads
 * matching rows from the content provider, computes each distance in kilometres, sorts the results
 * and collapses adjacent entries that share a name. It then keeps the first 5 or 10 and binds them
 * to the list. At the same step it turns those rows into a JSON array of points. Later callbacks
 * read state that onCreate sets: miPosicion, estacionesCercanas and miArray. A row tap opens a
 * route screen, and the menu opens the augmented-reality view.
 */
package com.galrilio;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrilio.realidad.PoiBean;
import com.galrilio.realidad.VentanaRealidad;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class listadoDistancias extends ListActivity {
	
	private List<estaciones> estacionesCercanas = null;
	private ArrayList<PoiBean> poiBeanList;
	Location miPosicion;
	/**
	 * Holds one JSON object per listed station, and miArray keeps its string form for the menu
	 * action.
	 */
	private JSONArray array;
    private String miArray;
	
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	Bundle bun = getIntent().getExtras();
        // getInt returns 0 when no "zona" extra is present, and the query then filters on tipo 0.
        int tipo = bun.getInt("zona");
    	setContentView(R.layout.notificaciones);           
        ListView view = (ListView) findViewById(R.id.listView);
        
        // The "coordenadas" extra must contain a comma and be in the form "lat,lng". For example,
        // "19.43,-99.13" gives latitud "19.43" and longitud "-99.13". Without a comma, indexOf
        // returns -1 and substring(0, -1) throws.
        String latitud = bun.getString("coordenadas").substring(0, (bun.getString("coordenadas").indexOf(",")));
        String longitud = bun.getString("coordenadas").substring(bun.getString("coordenadas").indexOf(",")+1);

        miPosicion = new Location("reverseGeocoded");
		miPosicion.setLatitude(Double.parseDouble(latitud));
		miPosicion.setLongitude(Double.parseDouble(longitud));
        
		ContentResolver cr = getContentResolver();
		Cursor cursor ;
	    ArrayList<estaciones> vectorEstaciones = new ArrayList<estaciones>();
	   	
	    cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "tipo = "+ tipo, null, null);
        startManagingCursor(cursor);
	    
	    // The type is compared as a quoted string literal, so rows whose tipo column matches the
	    // number's text are returned.
	    cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null,"tipo = '"+tipo+"'", null, null);
		startManagingCursor(cursor);
		
		while (cursor.moveToNext()) {
			estaciones esta = new estaciones();  
			esta.setEstacion(cursor.getString(cursor.getColumnIndex("estacion")));
			esta.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			esta.setLinea(cursor.getString(cursor.getColumnIndex("linea")));
			esta.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
			esta.setCordx(cursor.getString(cursor.getColumnIndex("cordx")));
			esta.setCordy(cursor.getString(cursor.getColumnIndex("cordy")));
			Location estacionUbicacion = new Location("reverseGeocoded");
			// Column cordx is read as latitude and cordy as longitude, the same pairing used later
			// for the points and the route extras.
			estacionUbicacion.setLatitude(cursor.getDouble(cursor.getColumnIndex("cordx")));
			estacionUbicacion.setLongitude(cursor.getDouble(cursor.getColumnIndex("cordy")));
			// distanceTo returns metres, so dividing by 1000 stores kilometres.
			esta.setDistancia(miPosicion.distanceTo(estacionUbicacion) / 1000);
			vectorEstaciones.add(esta);
		}
		
//		Procedo a ordenar el vector para despues hacer el filtro de uniones
//		------------------0---------1----------2---------3------------4-------------------5------------
//		                 Observa, B1 , Observat, B2 , Observ , Universidad ............., Autobus......
//		Lo que pretendo es tener uno solo
		
		ArrayList<estaciones> estacionesUnicas = new ArrayList<estaciones>();
        //Ordeno por distancias el vector
		Collections.sort(vectorEstaciones);
        int contador = 1;
        
        // Each entry is compared with the next one, and an entry is kept only when the next name
        // differs, so a run of equal names keeps its last member. For example, the names A, A, B
        // give: index 1 equals, so nothing is added; index 2 differs, so the A at index 1 is kept;
        // the final B is then added below.
        for ( contador = 1 ; contador<=vectorEstaciones.size() - 1; contador++){
        	estaciones Aux = vectorEstaciones.get(contador);
            estaciones Aux2 = vectorEstaciones.get(contador - 1);
           
            if(!Aux.getEstacion().equals(Aux2.getEstacion())){
            	estacionesUnicas.add(Aux2);
            }
        }
        // The last entry has no next one to differ from, so it is kept here.
        if (vectorEstaciones.size() > 0)
        	estacionesUnicas.add(vectorEstaciones.get(vectorEstaciones.size() - 1));
        contador = 0;
        List<estaciones> arreglo = new Vector<estaciones>(0);
        int proximas;
        // Type 3 shows 5 stations and every other type 10, or fewer when the deduplicated list
        // holds fewer.
        if (tipo == 3)
			proximas = 5;
		else 
		    proximas = 10;
        for ( contador = 0 ; contador < proximas && contador < estacionesUnicas.size(); contador ++ )     
        {
        	estaciones Aux = estacionesUnicas.get(contador);
        	arreglo.add(Aux);
        }
        array = new JSONArray();
        poiBeanList = new ArrayList<PoiBean>();
        
        try {
        for (int i = 0; i < arreglo.size(); i++) {
        	estaciones Aux = arreglo.get(i);
            // Each point's id is its position in the shortlist. The fourth argument is a random
            // integer from 0 to 2, and the stored text cordx and cordy are parsed back to doubles.
            PoiBean addPoiBean = new PoiBean(String.valueOf(i), Aux.getEstacion(),
                    "Distancia: "+Aux.getDistancia(), (int)(Math.random()*3),
                    Double.parseDouble(Aux.getCordx()), Double.parseDouble(Aux.getCordy()));
            array.put( addPoiBean.toJSONObject() );
            poiBeanList.add(addPoiBean);
        }
        // miArray is assigned only if every point converts without a JSONException, and otherwise
        // it stays null when the menu action passes it on.
        miArray = array.toString();
    } catch (JSONException e) {
        e.printStackTrace();
    }
		MyCustomAdapter adapter = new MyCustomAdapter(this, R.layout.row,arreglo);
        setListAdapter(adapter);   
    }
    
    public class MyCustomAdapter extends ArrayAdapter<estaciones> {

		public MyCustomAdapter(Context context, int textViewResourceId,
				List<estaciones> listado) {
			super(context, textViewResourceId, listado);
			// estacionesCercanas is only set here, so item clicks rely on the adapter having been created
			// in onCreate.
			estacionesCercanas = listado;
		}
		 /**
		  * When Android passes no recycled row, a rowmetro row is inflated. Either way, the title
		  * and distance views are filled from estacionesCercanas at this position.
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {
			 View row = convertView;
             // The pattern shows at most two decimals with no trailing zeros, so 2.3456 becomes
             // "2.35" and 3.1 stays "3.1".
             DecimalFormat formateador = new DecimalFormat("####.##");
			 if(row == null)
			 {
			 LayoutInflater inflater = getLayoutInflater();
			 row = inflater.inflate(R.layout.rowmetro, parent, false);
			 }
			 estaciones esta = estacionesCercanas.get(position);
			 TextView listTitle = (TextView)row.findViewById(R.id.listtitle);
			 listTitle.setText(esta.getEstacion());
			 TextView listPubdate = (TextView)row.findViewById(R.id.listpubdate);
			 listPubdate.setText("Distancia: " + formateador.format(esta.getDistancia()) + " kms");
		 return row;
		 }
	} 
    
    @Override
    
    protected void onListItemClick(ListView l, View v, int position, long id){
    	Intent intent = new Intent(this, listadoRuta.class);
    	Bundle bundle = new Bundle();
    	
    	// The user's own position is sent as strings, alongside the chosen station's cordx and
    	// cordy, for listadoRuta to read.
    	bundle.putString("latitudMia",String.valueOf(miPosicion.getLatitude()));
    	bundle.putString("longitudMia",String.valueOf(miPosicion.getLongitude()));
    	// Row positions match indexes in estacionesCercanas because the adapter is built on that same list.
    	bundle.putString("latitud",estacionesCercanas.get(position).getCordx());
    	bundle.putString("longitud",estacionesCercanas.get(position).getCordy()); 
        intent.putExtras(bundle);
    	startActivity(intent);   
    	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		 inflater.inflate(R.menu.menura, menu);
		 return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.itemra:  
        	// Starts the augmented-reality view with the JSON points and the user's latitude and
        	// longitude as string extras.
        	Intent intent = new Intent(this, VentanaRealidad.class);
            Bundle bundle = new Bundle();
            bundle.putString("puntos", miArray);
            bundle.putString("latitudMia",Double.toString(miPosicion.getLatitude()));
            bundle.putString("longitudMia", Double.toString(miPosicion.getLongitude()));
            intent.putExtras(bundle);
            startActivity(intent);
            break;
		}
	// false is returned for every item, including the one just handled above.
	return false;
	}
   
}
