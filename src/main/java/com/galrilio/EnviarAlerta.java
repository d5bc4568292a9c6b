/*
 * Lets the user pick a station and an alert kind, then posts an encrypted alert to a remote
 * service. onCreate loads the stations whose tipo is '1' from ESTACIONESContentProvider into
 * parallel arrays behind an autocomplete field. Choosing a suggestion stores the station id and
 * line in fields that enviarAlerta reads later. The send button starts EnvioAlertaTask only once a
 * station is chosen. The task runs enviarAlerta off the UI thread, keeps the server's integer
 * reply in resultado, and reports success only when that reply is 1.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class EnviarAlerta extends Activity{

	private AutoCompleteTextView estacion;
	private Button enviar;
	/**
	 * -1 means no station is chosen; the send button checks for it before sending.
	 */
	protected int idEstacion =-1;
	private Spinner tipoAlerta;
	protected int tipoAlertaInt=-1;
	/**
	 * Sent unchanged as the third field of the alert payload.
	 */
	protected int tipoServicio=1;
	/**
	 * Written by the background task and read in onPostExecute; 1 means the server accepted the
	 * alert.
	 */
	public int resultado;
	public ProgressDialog progress;
	/**
	 * Line of the chosen station, set together with idEstacion when a suggestion is picked.
	 */
	protected int auxLinea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enviaralerta);
		estacion=(AutoCompleteTextView)this.findViewById(R.id.estacion);
		tipoAlerta= (Spinner)this.findViewById(R.id.tipoAlerta);
		enviar=(Button)this.findViewById(R.id.buttonGenera);	
		ContentResolver cr = getContentResolver();
		// Only rows whose tipo column equals '1' are offered as stations.
		Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null, ESTACIONESContentProvider.TIPO+" = '1'", null, null);
		startManagingCursor (cursor);
		// The three arrays are parallel: index i in each holds the label, id and line of the i-th
		// cursor row.
		final String[] estaciones= new String[cursor.getCount()];
		final int[] _idEstaciones= new int[cursor.getCount()];
		final int[] lineas= new int[cursor.getCount()];
		int contador=0;
		final ArrayList<String> alertas=new ArrayList<String>();
		alertas.add("Estacion Cerrada");
		alertas.add("Tren Detenido");
		alertas.add("Accidente");
		alertas.add("Estación Saturada");
		alertas.add("Otro");
		while (cursor.moveToNext()) {
			// The label is the station name plus its line text, e.g. line "10" gives "<name> Línea
			// A"; labels are also how a selection is mapped back to an index.
			estaciones[contador]=cursor.getString(cursor.getColumnIndex(ESTACIONESContentProvider.ESTACION))+" "+traeLinea(cursor.getString(cursor.getColumnIndex(ESTACIONESContentProvider.LINEA)));
			lineas[contador]=Integer.parseInt(cursor.getString(cursor.getColumnIndex(ESTACIONESContentProvider.LINEA)));
			_idEstaciones[contador]=Integer.parseInt(cursor.getString(cursor.getColumnIndex(ESTACIONESContentProvider._ID)));
			contador++;
			
		}
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, estaciones);
		ArrayAdapter adapterTipoAlerta = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, alertas);
		estacion.setAdapter(adapter);
		tipoAlerta.setAdapter(adapterTipoAlerta);
		estacion.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// The adapter may filter its list, so pos indexes the filtered list; the chosen
				// label is searched again in the full array to find the matching id and line.
				idEstacion=_idEstaciones[regresaPosicion(parent.getItemAtPosition(pos).toString(),estaciones)];
				auxLinea=lineas[regresaPosicion(parent.getItemAtPosition(pos).toString(),estaciones)];
			} 	
		});  
		estacion.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Clearing the text also clears the selection, so a new suggestion must be picked
				// before sending.
				estacion.setText("");
				idEstacion=-1;
			}
		});
		enviar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(idEstacion==-1){
					AlertDialog alertDialog = new AlertDialog.Builder(EnviarAlerta.this).create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Todos los campos son obligatorios");
					alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
				}
				else{
					// The network work runs in EnvioAlertaTask so the UI thread is not blocked.
					new EnvioAlertaTask().execute(new String[0]);
					}
			}
		});


	}// OnCreate
	public int enviarAlerta(){
		String 	valor=null;
		int valorRegreso=0;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Servicios.url("http://alerts.example/notificaciones/guardaAlerta.php"));
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The payload has six comma-separated fields: the literal Test, the app versionCode,
			// tipoServicio, the line, the station id, and the spinner position of the alert kind
			// (0 for "Estacion Cerrada" up to 4 for "Otro").
			valor="Test"+","+pInfo.versionCode+","+tipoServicio+","+auxLinea+","+idEstacion+","+tipoAlerta.getSelectedItemPosition();
			MCrypt encripcion = new MCrypt();
			// The encrypted bytes are hex-encoded so they fit in a form field.
			valor= MCrypt.bytesToHex( encripcion.encrypt(valor));
			Log.i("info", valor);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("informacion", valor));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			String texto= EntityUtils.toString(response.getEntity(),"UTF-8");
			// The reply body must parse as an integer. If it does not, or any step above throws,
			// the error is logged and 0 is returned, which onPostExecute treats as failure.
			valorRegreso=Integer.parseInt(texto);
		} catch (Exception e) {
			Log.e("EnviarAlerta", "No se pudo enviar la alerta", e);
		}
		return valorRegreso;
	}
	/**
	 * Linear scan that returns the index of the last exact match, or -1 when the label is absent.
	 */
	public int regresaPosicion(String esta, String[] estaciones){
		int retorno=-1;
		for (int contador=0; contador<estaciones.length;contador++){
			if(esta.equals(estaciones[contador]))
				retorno=contador;
		}
		return retorno;
	}
	/**
	 * Maps the line ids "10", "11" and "36" to named lines; any other id is shown as its number,
	 * e.g. "3" gives "Línea 3".
	 */
	public String traeLinea(String id){
		String retorno;
		if(id.equals("10"))
			retorno="Línea A";
		else if(id.equals("11"))
			retorno="Línea B";
		else if(id.equals("36"))
			retorno="Línea 12";
		else
			retorno="Línea "+ id;
		return retorno;
	}
	private class EnvioAlertaTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) {
			resultado=enviarAlerta();
			return null;
		}
		@Override
		protected void onPreExecute() {
			// The indeterminate progress dialog stays up on the UI thread until onPostExecute
			// dismisses it.
			progress = ProgressDialog.show(EnviarAlerta.this, "Espere",	"Enviando Alerta", true);
		}
		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
			if(resultado==1){
				AlertDialog alertDialog = new AlertDialog.Builder(EnviarAlerta.this).create();
				alertDialog.setTitle("Exito");
				alertDialog.setMessage("Alerta enviada con exito");
				alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both outcomes close the activity once the user acknowledges the dialog.
						finish();	
					}
				});
				alertDialog.show();
			}
			else{
				AlertDialog alertDialog = new AlertDialog.Builder(EnviarAlerta.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Ocurrio un error al enviar la alerta");
				alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});
				alertDialog.show();
			}

		}
		@Override
		protected void onProgressUpdate(Void... params) {
		}

	}
}
