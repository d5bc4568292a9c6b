/*
 * Builds a list of spoken-style route instructions between two stations and shows it in a
 * ListView, where tapping a row marked "(+)" opens ListadoRutaDetalle with that leg's stations.
 * onCreate reads the origin, the destination, their lines and a reverse flag from the intent
 * extras, and gets the station sequence from Dijkstra.traeRuta. traeLineasUtilizadas then fills
 * the shared field retorno with the line ids the route uses. Each station is looked up through
 * ESTACIONESContentProvider, limited to those lines. At transfer stations, existeEstacion and
 * traeSiguiente decide whether the trip changes line, and three parallel lists collect each row's
 * text, station names and station ids.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class listadoRutaEstaciones extends Activity
{
	/**
	 * Comma-separated line ids, starting with the origin line and extended by
	 * traeLineasUtilizadas; onCreate and traeSiguiente paste it into SQL IN clauses, so it must be
	 * filled before any station lookup.
	 */
	private String retorno;
 /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.listadoestaciones);
        
        ListView lista;
		lista = (ListView) findViewById(R.id.listView);
		final String[] estas;
		final String[] ids;
		
		int linea, lineaDestino, conta, origen, destino, contador, lineaBusqueda,estacionesRecorrer, lineaAnterior;
		int contaAux = 0;
		boolean reverso, mismaLinea;
		
		// Stations counted on the current leg; it starts at 1 and goes back to 1 after each
		// transfer.
		estacionesRecorrer=1;
		Bundle extras = getIntent().getExtras();
		
		linea=extras.getInt("lineaOrigen");
		origen=extras.getInt("origen");
		destino=extras.getInt("destino");

		lineaDestino=extras.getInt("lineaDestino");
		reverso=extras.getBoolean("reverso");
		lineaAnterior=linea;
		lineaBusqueda = linea;
		ArrayList<String> listaEstacionesA = new ArrayList<String>();
		ArrayList<String> listaClavesA = new ArrayList<String>();
		ArrayList<String> instruccionesA = new ArrayList<String>();
		retorno = String.valueOf(linea);
		
		try
		{
			Dijkstra rutas = new Dijkstra();
			ArrayList<String> ruta;

			// The "-1" seed lets every append begin with ", "; the later replace of "-1," turns
			// "-1, Centro, Norte" into " Centro, Norte", keeping a leading space.
			String listaEstaciones="-1";
			String listaClaves="-1";

			ruta=rutas.traeRuta(origen,destino);

			// Reversing swaps origin and destination as well, so the arrival check below matches
			// the last element of the reversed path.
			if(reverso)
			{
				Collections.reverse(ruta);
				int auxOrigen, auxDestino;
				auxOrigen=origen;
				auxDestino=destino;
				origen=auxDestino;
				destino=auxOrigen;
			}

			// Must run before the loop, because the station queries filter on retorno.
			traeLineasUtilizadas(ruta);
			String[] resultado = new String[ruta.size()];
			String[] instrucciones;
			int[] auxiliar = new int[ruta.size()];
			int tiempo=0;
			if(ruta.size()>0)
			{

				for(conta=0;conta<ruta.size();conta++)
				{
					mismaLinea=true;
					ContentResolver cr = getContentResolver();
					// A station listed on several lines has several rows; moveToFirst takes the
					// first row whose line is in retorno.
					Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "auxiliar = '"+ruta.get(conta)+"' and linea in ("+retorno+")", null, null);
					startManagingCursor(cursor);
					cursor.moveToFirst();resultado[conta]=cursor.getString(cursor.getColumnIndex("estacion"));
					auxiliar[conta]=cursor.getInt(cursor.getColumnIndex("_id"));
					
					// At a transfer station the next path element is checked. On the last element,
					// get(conta+1) throws and destino is used instead. If that next station is not
					// on lineaAnterior, the leg ends here and traeSiguiente picks the new line.
					if(cursor.getInt(cursor.getColumnIndex("esTrasbordo"))==1)
					{
						contaAux = destino;
						try{ contaAux = Integer.parseInt(ruta.get(conta+1));}catch(Exception ex){ contaAux = destino;}
						
						if(!existeEstacion(contaAux,lineaAnterior))
						{
							mismaLinea=false;
							lineaBusqueda = traeSiguiente(contaAux,String.valueOf(lineaAnterior));
						}
					}
					
					// The non-empty check skips a transfer on the first station, where no leg
					// exists yet to close. Each transfer adds 4 to tiempo.
					if(!mismaLinea&&instruccionesA.size()>0)//Si usaremos mas de una linea, osea hacer trasbordo.
					{

						listaEstaciones+=", "+cursor.getString(cursor.getColumnIndex("estacion"));
						listaClaves+=", "+cursor.getString(cursor.getColumnIndex("_id"));			
						instruccionesA.add("Continúe "+estacionesRecorrer+" estaciones en esta línea hasta la estación "+resultado[conta]+". (+)");
						// instruccionesA, listaEstacionesA and listaClavesA grow together; an empty
						// string marks a row with no station detail.
						listaEstacionesA.add(listaEstaciones);
						listaClavesA.add(listaClaves);
						instruccionesA.add("Trasborde en la estación "+resultado[conta]+" a la "+traeLinea(String.valueOf(lineaBusqueda)));
						listaEstacionesA.add("");
						listaClavesA.add("");
						estacionesRecorrer=1;
						listaEstaciones="-1";
						listaClaves="-1";
						tiempo+=4;
					}

					// Worked case: for three stations on one line, row 0 boards, row 1 raises
					// estacionesRecorrer to 2, and row 2 (destino) emits "Continúe 2 estaciones"
					// followed by the arrival row.
					if(Integer.parseInt(ruta.get(conta))==destino)
					{
						listaEstaciones+=", "+cursor.getString(cursor.getColumnIndex("estacion"));
						listaClaves+=", "+cursor.getString(cursor.getColumnIndex("_id"));			
						instruccionesA.add("Continúe "+estacionesRecorrer+" estaciones en esta línea. (+)");
						listaEstacionesA.add(listaEstaciones);
						listaClavesA.add(listaClaves);
						instruccionesA.add("Ha llegado a su destino.");		
						listaEstacionesA.add("");
						listaClavesA.add("");
						tiempo+=4;
					}
					// Only legs that are already open grow. On the first station instruccionesA is
					// still empty, so the boarding row below handles it instead.
					if(mismaLinea&&lineaAnterior==cursor.getInt(cursor.getColumnIndex("linea")))//Seguira utilizando Solo una linea del metro
					{
						if(instruccionesA.size()>0)
						{
						estacionesRecorrer++;
						listaEstaciones+=", "+cursor.getString(cursor.getColumnIndex("estacion"));
						listaClaves+=", "+cursor.getString(cursor.getColumnIndex("_id"));
						tiempo+=2;
						}
					}

					// The first iteration always lands here, because no branch above adds a row
					// when the list starts empty.
					if(instruccionesA.size()==0)
					{
						instruccionesA.add("Aborde la estación "+resultado[conta]+" de la "+traeLinea(String.valueOf(cursor.getInt(cursor.getColumnIndex("linea")))));
						listaEstacionesA.add("");
						listaClavesA.add("");
						tiempo+=2;
					}


					// Updated after all checks so they compare against the previous station's
					// line; after a transfer, the line taken there.
					lineaAnterior = mismaLinea ? cursor.getInt(cursor.getColumnIndex("linea")) : lineaBusqueda;
					cursor.close();
				}

				// The arrays are final locals so the click listener below can read them. Position
				// n in estas and ids belongs to row n in instrucciones.
				instrucciones=new String[instruccionesA.size()];
				estas=new String[listaEstacionesA.size()];//para guardar los nombres de las estaciones
				ids=new String[listaClavesA.size()];//para guardar los ids de cada una de las estaciones a navegar
				
				for(contador=0;contador<instruccionesA.size();contador++)//Recorremos todas las instrucciones.
				{
					instrucciones[contador]=instruccionesA.get(contador);
				}
				for(contador=0;contador<listaEstacionesA.size();contador++)
				{
					estas[contador]=listaEstacionesA.get(contador).replace("-1,","");
				}
				for(contador=0;contador<listaClavesA.size();contador++)
				{
					ids[contador]=listaClavesA.get(contador).replace("-1,","");
				}
				
				ListAdapter listaAdap = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, instrucciones);
	            lista.setAdapter(listaAdap);
		            
	            //Evento de click	
	            /****************************************************************/			
	            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id)
				    {
	            	// Boarding, transfer and arrival rows carry an empty detail string, so tapping
	            	// them does nothing.
	            	if(!estas[position].equals(""))//verificamos que no sea hacer un trasbordo.
	            	{
		            	Intent listaEstacionesIntent = new Intent(listadoRutaEstaciones.this, ListadoRutaDetalle.class);
		            	Bundle bundle = new Bundle();
		            	bundle.putString("claves", ids[position]);
		            	bundle.putString("estaciones", estas[position]);
		            	
						listaEstacionesIntent.putExtras(bundle);
						startActivity(listaEstacionesIntent);
	            	}
					}
					});
	            /*******************************************************************/
			}
		}
		catch (Exception e) 
		{
		// Any exception while building the route shows this dialog, and the hint Toast below is
		// shown anyway.
		new AlertDialog.Builder(this)
		.setMessage("Ocurrio un error, intente nuevamente."+"Si continuan los problemas envia un correo a contacto@ejemplo.example")
					
				.setCancelable(true)
			
				.show();
		
		}
		Toast.makeText(getBaseContext(), "Pulse sobre la instrucción con signo (+) para ver el detalle de estaciones", Toast.LENGTH_LONG).show(); 
    }
	
	/**
	 * Three specific ids get fixed display names; any other id is shown as "Línea " plus the id.
	 */
	public String traeLinea(String id)//id es el id de la linea de la BD SQLite
	{
		String retorno;
		
		if(id.equals("10"))
			retorno="Línea A";
		else if(id.equals("11"))
			retorno="Línea B";
		else if(id.equals("36"))
			retorno="Línea 12";
		else 
			retorno = "Línea "+id;
		
		return retorno;
 	}
	
	public void traeLineasUtilizadas(ArrayList<String> ruta)
	{
		if(ruta.size()>0)
		{
			int conta;
			
			for(conta=0;conta<ruta.size();conta++)
			{
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "auxiliar = '"+ruta.get(conta)+"'", null, null);
				startManagingCursor(cursor);
				cursor.moveToFirst();
				if(cursor.getInt(cursor.getColumnIndex("esTrasbordo"))!=1)
					retorno = retorno+", "+cursor.getInt(cursor.getColumnIndex("linea"));
				else
				{
					if(ruta.get(conta).equals("49"))
					{
						retorno = retorno+", 4";
					}
				}
				cursor.close();
			}
		}

	}
  
  public int traeSiguiente(int aux, String lineaActual)
  {
	  int linea;
	  
	  ContentResolver cr = getContentResolver();
	  Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "auxiliar = '"+aux+"' and linea in ("+retorno.replaceAll("\\b"+lineaActual+"\\b","-10")+")", null, null);
	  startManagingCursor(cursor);
	  cursor.moveToFirst();
	  
	  linea=cursor.getInt(cursor.getColumnIndex("linea"));
	  cursor.close();
	  return linea;
  }
  
  /**
   * Reads the transfer flag from the first row found for the station, and returns true only when
   * it equals 1.
   */
  public boolean esTrasbordo(int aux)
  {
	  boolean esTrasbordo=false;
	  
	  ContentResolver cr = getContentResolver();
	  Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, "auxiliar = '"+aux+"'", null, null);
	  startManagingCursor(cursor);
	  cursor.moveToFirst();
	  
	  if(cursor.getInt(cursor.getColumnIndex("esTrasbordo"))==1)
		  esTrasbordo=true;
	  
	  cursor.close();
	  return esTrasbordo;
  }
  
  /**
   * Uses getCount, so no cursor move is needed. It returns true when at least one row has this
   * station on this line.
   */
  public boolean existeEstacion(int aux, int linea)
  {
	 boolean existe=false;
	  
	 ContentResolver cr = getContentResolver();
	 Cursor cursor = cr. query(ESTACIONESContentProvider.CONTENT_URI, null, "auxiliar = '"+aux+"' and linea="+linea, null, null);
	 startManagingCursor(cursor);
	  
	 if(cursor.getCount()>0)
		  existe=true;
	  
	 cursor.close();
	 return existe;
  }
}
