package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

public class BuscaRuta extends Activity {
	
	private AutoCompleteTextView origen, destino;
	private Button generaRuta;
	/**
	 * -1 means no station chosen for that field; only a picked suggestion sets a real value.
	 */
	int auxOrigen=-1; 
	int auxDestino = -1;
	
	int auxLinea = -1;
	
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crearuta);
        
        origen = (AutoCompleteTextView) findViewById(R.id.origen);
        destino = (AutoCompleteTextView) findViewById(R.id.destino);
        generaRuta	= (Button) findViewById(R.id.buttonGenera);
        
        final ContentResolver cr = getContentResolver();

	    final Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI,
	      		null, "tipo = '1'", null, null);
	    startManagingCursor(cursor);
	    // Sized from the row count, so index contador of each array describes the same station.
	    final String[] estaciones= new String[cursor.getCount()];
	    final int[] auxiliar = new int[cursor.getCount()];
	    final int[] lineas = new int[cursor.getCount()];
	    int contador = 0;
        while (cursor.moveToNext()) {
      			
      			 // For estacion "Centro" and linea "10" the label is "Centro Línea A".
      			 estaciones[contador] = cursor.getString(cursor.getColumnIndex("estacion")) + " " + traeLinea(cursor.getString(cursor.getColumnIndex("linea")));
      			 auxiliar[contador] = cursor.getInt(cursor.getColumnIndex("auxiliar"));
      			 // parseInt throws if the linea column holds non-numeric text.
      			 lineas[contador] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("linea")));
      			 contador++;
      		}
        
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, estaciones);
		origen.setAdapter(adapter);
		destino.setAdapter(adapter);
		
		origen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	   // position counts within the filtered dropdown, so the label is looked up again
		    	   // in the full array to find its auxiliar id.
		    	   auxOrigen = auxiliar[regresaPosicion(parent.getItemAtPosition(position).toString(), estaciones)];
            	} 
		});
		
		// Clearing the text also drops the earlier pick, so another item must be chosen.
		origen.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
			    	   	origen.setText("");
			    	   	auxOrigen = -1;
	            }
		});
		
		destino.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
               auxDestino = auxiliar[regresaPosicion(parent.getItemAtPosition(position).toString(), estaciones)]; 
            }
        });
		
		destino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             destino.setText("");	
             auxDestino = -1;
            }
        });
		
		generaRuta.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
	        {
				if(auxDestino != -1 &&  auxOrigen!=-1  ){  //verificamos que se haya seleccionado algún destino valido y se asigne la variable              
					//traemos la linea para verificar si esta en linea A para dejar ruta reversada
					auxLinea = traeLineaAux(auxDestino);

					Bundle bundle = new Bundle();
					
					if(auxLinea == 10){ //si la estación destino es de la linea A se intercambian origen y destino
						bundle.putInt("destino", auxOrigen);	
						bundle.putInt("origen", auxDestino);
						bundle.putBoolean("reverso", true);
					}else{
						bundle.putInt("origen", auxOrigen);
		                bundle.putInt("destino", auxDestino);
		                bundle.putBoolean("reverso", false);
					}
					
		                
		            Intent intent = new Intent(BuscaRuta.this, listadoRutaEstaciones.class);
		            intent.putExtras(bundle);

		            startActivity(intent);
				}else{
					AlertDialog alertDialog = new AlertDialog.Builder(BuscaRuta.this).create();
			    	alertDialog.setTitle("Error");
			    	alertDialog.setMessage("Debes seleccionar una estación del menu que aparece al ingresar el texto");
			    	// The button has no action; pressing it just dismisses the dialog.
			    	alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			    	      public void onClick(DialogInterface dialog, int which) {
			    	    	  
			    	      }
			    	});
			    	alertDialog.show();
				}
	        }
	    });
        
	    
	    
	    
    }
	
	
	/**
	 * Turns a line code into a display name: 10, 11 and 36 map to A, B and 12, and any other code
	 * is shown as is, so "3" gives "Línea 3".
	 */
	public String traeLinea(String id){
     	String retorno = "";
     	
     	if(id.equals("10"))
     		retorno = "Línea A";
     	else if(id.equals("11"))
     		retorno = "Línea B";
     	else if(id.equals("36"))
     		retorno = "Línea 12";
     	else
     		retorno = "Línea " + id;
     	
     	
     	return retorno;
    }
	
	public int regresaPosicion(String esta, String[] estaciones){
		int retorno = -1;
		
		// The scan has no break, so with duplicate labels the last match wins; an absent label
		// yields -1.
		for(int contador = 0; contador<estaciones.length; contador++){
			if(esta.equals(estaciones[contador]))
				retorno = contador;
		}
		
		return retorno;
	}
	
	 /*************************************************************************************************
	    * Con esta función regresamos la linea del auxiliar
	    * @param destino auxiliar de la estación de la que se busca la linea
	    *************************************************************************************************/
	   public int traeLineaAux(int destino){
			
			final ContentResolver cr = getContentResolver();
			// Queries the station whose auxiliar equals the given id, with the id concatenated
			// into the selection.
			Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI,
					null, "auxiliar = '" + destino + "'", null, null);
					
			startManagingCursor(cursor);
			//recorremos la consulta
			cursor.moveToFirst();
			
			
			// Reads the first row's line; if no row matches, moveToFirst fails and getInt throws.
			int retorno = cursor.getInt(cursor.getColumnIndex("linea"));
			
			//	Cerramos la conexión
			stopManagingCursor(cursor);
			// Unmanaging before closing keeps the activity from requerying or closing this cursor
			// again later.
			cursor.close();
			
			return retorno;
		}
	
}
