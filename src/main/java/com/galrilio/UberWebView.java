/*
 * Lets the user pick a trip's origin and destination by geocoding typed text, then lists Uber
 * price estimates for that trip and opens the Uber app or its mobile sign-up page for the tapped
 * product. Each network or geocoder call runs in an AsyncTask's doInBackground, which fills
 * activity fields that the task's onPostExecute then binds to views on the UI thread. A latitude
 * of 0 marks an origin or destination as not yet chosen. On start, a promotion request and a
 * coupon request fill a clickable text banner and may show a dialog that copies the coupon code.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrilio.entidades.ObjetoUber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UberWebView extends Activity {

	/**
	 * Shared by all four tasks: each onPreExecute assigns a new dialog here, and each
	 * onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	public ProgressDialog pDialog;
	/**
	 * jsonStr is written by both TaskPromos and TaskPrecios, so it holds the body of whichever
	 * request finished last.
	 */
	public String jsonStr,cuponJson;
	/**
	 * 0 means "not selected"; the field click listeners reset to 0, and the generate button
	 * refuses to run while either latitude is 0.
	 */
	public float latitudOrigen,longitudOrigen,latitudDestino,longitudDestino,latitudPromo,longitudPromo;
	public JSONArray precios;
	/**
	 * Rebuilt by every TaskPrecios run and read by position in AdaptadorMenu and in the list click
	 * handler.
	 */
	public ArrayList<ObjetoUber> arregloTarifas;
	private AutoCompleteTextView txtOrigen,txtDestino;
	private TextView txtPromociones,seleccione;
	/**
	 * saldo and tipo come from the promotion response, cuponStr and descripcionCuponStr from the
	 * coupon response; each stays null if its request or parse fails.
	 */
	public String saldo,tipo,cuponStr,descripcionCuponStr;
	/**
	 * The Address and String lists are filled in the same loop, so index i in one always describes
	 * index i in the other, which is how a dropdown position is mapped back to coordinates.
	 */
	private ArrayList<Address> arregloOrigen,arregloDestino;
	private ArrayList<String> arregloOrigenStr,arregloDestinoStr;
	private ImageButton cmdBuscaOrigen,cmdBuscaDestino;
	private Button buttonGenera;
	private ListView listadoServicios;
	
	
	/**
	 * Binds views and listeners, seeds one end of the trip from the launching Intent's extras, and
	 * starts TaskPromos.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewuber);
		Bundle parametros = this.getIntent().getExtras();
		txtPromociones=(TextView)findViewById(R.id.promociones);
		listadoServicios=(ListView)findViewById(R.id.listadoServicios);
		txtOrigen=(AutoCompleteTextView)findViewById(R.id.origen);
		txtDestino=(AutoCompleteTextView)findViewById(R.id.destino);
		seleccione=(TextView)findViewById(R.id.seleccione);
		seleccione.setVisibility(View.GONE);
		// Tapping a field wipes its text and coordinates, forcing a new pick from the dropdown
		// before prices can be requested.
		txtOrigen.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				txtOrigen.setText("");
				latitudOrigen=0;
				longitudOrigen=0;
				
			}
			
		});
		txtDestino.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				txtDestino.setText("");
				latitudDestino=0;
				longitudDestino=0;
				
			}
			
		});
		// With extras, esOrigen decides which end the passed station fills and the other end is
		// reset to 0; "latitud" and "longitud" must be numeric strings, since Float.parseFloat
		// throws otherwise.
		if(parametros==null){
			latitudOrigen=0;latitudDestino=0;longitudOrigen=0;longitudDestino=0;
		}else{
			if(parametros.getBoolean("esOrigen")){
				latitudOrigen=Float.parseFloat(parametros.getString("latitud"));
				latitudDestino=0;
				longitudOrigen=Float.parseFloat(parametros.getString("longitud"));
				longitudDestino=0;
				txtOrigen.setText(parametros.getString("nombreEstacion"));
			}else{
				latitudDestino=Float.parseFloat(parametros.getString("latitud"));
				latitudOrigen=0;
				longitudDestino=Float.parseFloat(parametros.getString("longitud"));
				longitudOrigen=0;
				txtDestino.setText(parametros.getString("nombreEstacion"));
			}
		}
		cmdBuscaOrigen=(ImageButton)findViewById(R.id.cmdBuscaOrigen);
		cmdBuscaOrigen.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A fresh task is created per click because an AsyncTask instance can only be
				// executed once.
				new TaskOrigen().execute();
				
			}
			
		});
		cmdBuscaDestino=(ImageButton)findViewById(R.id.cmdBuscaDestino);
		cmdBuscaDestino.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new TaskDestino().execute();
				
			}
			
		});
		buttonGenera=(Button)findViewById(R.id.buttonGenera);
		buttonGenera.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only latitudes are tested, as the 0 "unset" marker is always written to both
				// coordinates together.
				if(latitudOrigen==0){
					Toast.makeText(UberWebView.this, "Seleccione dirección de origen", Toast.LENGTH_LONG).show();
				}else if(latitudDestino==0){
					Toast.makeText(UberWebView.this, "Seleccione dirección de destino", Toast.LENGTH_LONG).show();
				}else{
					new TaskPrecios().execute();
				}
				
			}
			
		});
		// The promotion lookup uses this fixed point rather than the user's origin.
		latitudPromo=19.43191f;
		longitudPromo=-99.13341f;
		new TaskPromos().execute();
	}
	/**
	 * Runs on TaskOrigen's background thread and replaces both origin lists before querying, so an
	 * exception or empty result leaves them empty rather than holding the previous search. The
	 * text gets ", Mexico" appended and at most 10 matches are requested, e.g. "Reforma 222" is
	 * sent as "Reforma 222, Mexico".
	 */
	public void traeDireccionOrigen(){
		Geocoder geo= new Geocoder(this.getBaseContext());
		List<Address> obtenidos=null;
		arregloOrigen=new ArrayList<Address>();
		arregloOrigenStr=new ArrayList<String>();
		try {
			obtenidos=geo.getFromLocationName(txtOrigen.getText().toString()+", Mexico", 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(obtenidos!=null){
			for (int i = 0; i < obtenidos.size(); i++){
				Log.i("Direccion", traeDireccion(obtenidos.get(i)));
				arregloOrigen.add(obtenidos.get(i));
				arregloOrigenStr.add(traeDireccion(obtenidos.get(i)));
			}
		}
		
	}
	/**
	 * Same as traeDireccionOrigen, filling the destination lists used by
	 * TaskDestino.
	 */
	public void traeDireccionDestino(){
		Geocoder geo= new Geocoder(this.getBaseContext());
		List<Address> obtenidos=null;
		arregloDestino=new ArrayList<Address>();
		arregloDestinoStr=new ArrayList<String>();
		try {
			obtenidos=geo.getFromLocationName(txtDestino.getText().toString()+", Mexico", 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(obtenidos!=null){
			for (int i = 0; i < obtenidos.size(); i++){
				Log.i("Direccion", traeDireccion(obtenidos.get(i)));
				arregloDestino.add(obtenidos.get(i));
				arregloDestinoStr.add(traeDireccion(obtenidos.get(i)));
			}
		}
		
	}
	public String traeDireccion(Address direccionObj){
		String direccion="";
		for (int i = 0; i <= direccionObj.getMaxAddressLineIndex(); i++){
			direccion+=direccionObj.getAddressLine(i)+", ";
		}
		return direccion;
	}
	/**
	 * Sends the same point as both start and end, and returns the raw response body for TaskPromos
	 * to parse.
	 */
	public String traePromocionUber(float latitud,float longitud){
		String url="https://api.uber.com/v1/promotions?server_token=YOUR_UBER_SERVER_TOKEN";
		// Floats are appended via Float.toString, so 19.43191f becomes "19.43191" in the query
		// string.
		String respuesta=GET(Servicios.url(url+"&start_latitude="+latitud+"&start_longitude="+longitud+"&end_latitude="+latitud+"&end_longitude="+longitud));
		return respuesta;
	}
	public String traeCuponUber(){
		String url="http://cupones.example/notificaciones/cuponUber.php";
		String respuesta=GET(Servicios.url(url));
		return respuesta;
	}
	/**
	 * Blocking call, used from TaskPrecios' background thread; returns the raw JSON body.
	 */
	public String traeTarifaUber(float latitudInicio,float longitudInicio,float latitudFinal,float longitudFinal){
		String url="https://api.uber.com/v1/estimates/price?server_token=YOUR_UBER_SERVER_TOKEN";
		String respuesta=GET(Servicios.url(url+"&start_latitude="+latitudInicio+"&start_longitude="+longitudInicio+"&end_latitude="+latitudFinal+"&end_longitude="+longitudFinal));
		return respuesta;
	}
	/**
	 * Never returns null: the result is the body text, "0" when the entity gives no stream, or ""
	 * when any exception is caught and logged. A failed request therefore reaches callers as "" or
	 * "0", which new JSONObject rejects with a JSONException.
	 */
	public static String GET(String url){
		String result="";
		InputStream inputStream=null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
			inputStream = httpResponse.getEntity().getContent();
			//convierte input stream a string
			if(inputStream != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result="0";
			}
		} catch (Exception e) {
			Log.d("InputStream", e.toString());
		}
		return result;
	}
	/**
	 * Lines are concatenated without separators, so newlines in the body are dropped. The stream
	 * is closed whether or not the reads succeed.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line="";
		String result="";
		try {
			while((line = bufferedReader.readLine()) != null){
				result += line;
			}
		} finally {
			inputStream.close();
		}
		return result;
	}
	public boolean hayUber(){
		
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try{
            pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }
	/**
	 * Rows are built from the activity's arregloTarifas rather than from the list handed to the
	 * constructor; TaskPrecios passes that same list, so positions match.
	 */
	public class AdaptadorMenu extends ArrayAdapter<ObjetoUber>{

	    public AdaptadorMenu(Context context,
								int textViewResourceId, List<ObjetoUber> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent){

	        View row=convertView;
	        
	        // Inflates rowuber only when no recycled row is offered; otherwise the old row's views
	        // are overwritten.
	        if(row==null){
	            LayoutInflater inflater = getLayoutInflater();
	            row = inflater.inflate(R.layout.rowuber, parent, false);
	        }

	        ObjetoUber elemento = arregloTarifas.get(position);

	        TextView titulo = (TextView)row.findViewById(R.id.titulo);
	        titulo.setText(elemento.getNombre());
	        
	        TextView desc=(TextView)row.findViewById(R.id.desc);
	        // Duration from the response is in seconds, so dividing by 60 and rounding gives whole
	        // minutes, e.g. 600 gives 10.
	        int minutos=Math.round(elemento.getDuracion()/60);
	        desc.setText(elemento.getTarifaEstimada()+" "+elemento.getMoneda()+", "+elemento.getDistancia()+" Kms, "+minutos+" min");
	        return row;
	    }
	}
	/**
	 * Geocodes the destination text off the UI thread, then shows the matches as a dropdown whose
	 * selection sets the destination coordinates.
	 */
	private class TaskDestino extends AsyncTask<Void, Void, Void>{

		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(UberWebView.this);
			pDialog.setMessage("Buscando Direccion");
			pDialog.setCancelable(false);
			pDialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			traeDireccionDestino();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Adapter and item listener are replaced on every search, so a selection always
			// indexes the latest lists.
			ArrayAdapter<String> adapter= new ArrayAdapter<String>(UberWebView.this, android.R.layout.simple_dropdown_item_1line, arregloDestinoStr );
			txtDestino.setAdapter(adapter);
			txtDestino.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the tapped dropdown position, used directly as an index into
					// arregloDestino.
					latitudDestino=(float) arregloDestino.get(arg2).getLatitude();
					longitudDestino=(float) arregloDestino.get(arg2).getLongitude();
				}
				
			});
			// Opens the dropdown at once, without waiting for the user to type.
			txtDestino.showDropDown();
		}
	}
	/**
	 * Mirror of TaskDestino for the origin field and the origin lists and coordinates.
	 */
	private class TaskOrigen extends AsyncTask<Void, Void, Void>{

		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(UberWebView.this);
			pDialog.setMessage("Buscando dirección");
			pDialog.setCancelable(false);
			pDialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			traeDireccionOrigen();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			ArrayAdapter<String> adapter= new ArrayAdapter<String>(UberWebView.this, android.R.layout.simple_dropdown_item_1line, arregloOrigenStr );
			txtOrigen.setAdapter(adapter);
			txtOrigen.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					latitudOrigen=(float) arregloOrigen.get(arg2).getLatitude();
					longitudOrigen=(float) arregloOrigen.get(arg2).getLongitude();
				}
				
			});
			txtOrigen.showDropDown();
		}
	}
	/**
	 * Requests price estimates for the chosen coordinates, parses them into arregloTarifas and
	 * binds them to the list, whose rows launch a booking.
	 */
	private class TaskPrecios extends AsyncTask<Void, Void, Void>{

		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(UberWebView.this);
			pDialog.setMessage("Buscando tarifas");
			pDialog.setCancelable(false);
			pDialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			jsonStr = traeTarifaUber(latitudOrigen, longitudOrigen, latitudDestino, longitudDestino);
			Log.d("Response: ", "> " + jsonStr);
			// A failed request leaves the list empty, not null or holding the previous search.
			arregloTarifas=new ArrayList<ObjetoUber>();

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Getting JSON Array node
					precios = jsonObj.getJSONArray("prices");
					for (int i = 0; i < precios.length(); i++) {
						JSONObject precio= precios.getJSONObject(i);
						ObjetoUber tarifa=new ObjetoUber();
						tarifa.setProduct_id(precio.getString("product_id"));
						tarifa.setNombre(precio.getString("display_name"));
						tarifa.setMoneda(precio.getString("currency_code"));
						tarifa.setTarifaEstimada(precio.getString("estimate"));
						tarifa.setDuracion((float)precio.getDouble("duration"));
						tarifa.setDistancia((float)precio.getDouble("distance"));
						tarifa.setMultiplicador((float)precio.getDouble("surge_multiplier"));
						tarifa.setTarifaMinima((float)precio.getDouble("low_estimate"));
						tarifa.setTarifaMaxima((float)precio.getDouble("high_estimate"));
						arregloTarifas.add(tarifa);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("Sin Respuesta", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// The header hidden in onCreate is revealed once the first price list is bound, even
			// if that list is empty.
			seleccione.setVisibility(View.VISIBLE);
			AdaptadorMenu adapter= new AdaptadorMenu(UberWebView.this, R.layout.rowuber, arregloTarifas);
			listadoServicios.setAdapter(adapter);
			listadoServicios.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// With the app installed, the deep link carries the tapped row's product_id
					// and both coordinate pairs; otherwise only the mobile sign-up page is opened.
					if(hayUber()){
						String link="uber://?action=setPickup&client_id=YOUR_UBER_CLIENT_ID&product_id="+arregloTarifas.get(arg2).getProduct_id()+"&pickup[latitude]="+
								latitudOrigen+"&pickup[longitude]="+longitudOrigen+"&dropoff[latitude]="+latitudDestino+"&dropoff[longitude]="+longitudDestino;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						startActivity(intent);
					}else{
						String link="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						startActivity(intent);
					}
				}
				
			});
			// Lowers the keyboard left up by the address fields so the price list is visible.
			hideKeypad(UberWebView.this);
		}
	}
	/**
	 * Runs the promotion and coupon requests one after the other in a single background pass, then
	 * builds the banner text.
	 */
	private class TaskPromos extends AsyncTask<Void, Void, Void>{

		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(UberWebView.this);
			pDialog.setMessage("Buscando promociones");
			pDialog.setCancelable(false);
			pDialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			// Overwrites the shared jsonStr that TaskPrecios also writes.
			jsonStr = traePromocionUber(latitudPromo,longitudPromo);
			cuponJson= traeCuponUber();
			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					// Both keys are read from the top level of the response object; if either is
					// missing, the JSONException leaves the fields not yet set still null.
					saldo=jsonObj.getString("localized_value");
					tipo=jsonObj.getString("type");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("Sin Respuesta", "Couldn't get any data from the url");
			}
			if (cuponJson != null) {
				try {
					JSONObject jsonObj = new JSONObject(cuponJson);
					
					cuponStr=jsonObj.getString("cupon");
					descripcionCuponStr=jsonObj.getString("descripcion");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("Sin Respuesta", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// The banner appears only if the promotion "type" was parsed; "account_credit" ends it
			// with " en tu cuenta.", any other type with " para tu viaje.", and the coupon
			// sentence and dialog are added only if "cupon" was parsed too.
			if(tipo!=null){
				txtPromociones.setText("Si es tu primer viaje, registrate aquí y obten "+ saldo);
				if(tipo.equals("account_credit")){
					txtPromociones.setText(txtPromociones.getText().toString()+" en tu cuenta.");
				}else
					txtPromociones.setText(txtPromociones.getText().toString()+" para tu viaje.");
				if(cuponStr!=null){
					txtPromociones.setText(txtPromociones.getText().toString()+" También puedes usar el cupón: "+ cuponStr+" y obten "+descripcionCuponStr);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(UberWebView.this);
					builder.setTitle("Promoción Uber");
					builder.setMessage("Usa el cupón: "+ cuponStr+" y obten "+descripcionCuponStr)
					.setPositiveButton("Copiar cupón", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss(); 
				        	   // Puts the coupon code on the system clipboard under the label
				        	   // "cupon".
				        	   ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				        	   ClipData clip = ClipData.newPlainText("cupon", cuponStr);
				        	   clipboard.setPrimaryClip(clip);
				           }
				       })
				       .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss();
				           }
				       });        
					    AlertDialog dialog = builder.create();
					    dialog.show();
				}
				// Tapping the banner opens the app with pickup at the device's current location,
				// or the sign-up page if the app is absent.
				txtPromociones.setClickable(true);
		        txtPromociones.setOnClickListener(new View.OnClickListener(){
		            @Override
		            public void onClick(View v) {
		            	if(hayUber()){
		            		String link="uber://?action=setPickup&client_id=YOUR_UBER_CLIENT_ID&&pickup=my_location";
		                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		                	startActivity(intent);
		            	}else{
		            		String link="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&pickup=my_location";
		                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		                	startActivity(intent);
		            	}
		                 
		            }
				});
					
			}
				
		}
	}
	/**
	 * Hides the soft keyboard for the focused view's window; any exception, such as
	 * getCurrentFocus returning null when nothing has focus, is swallowed, so the call then does
	 * nothing.
	 */
	public static void hideKeypad(Activity activity) {
		try{
			if ( activity != null )
				((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}catch(Exception e){}
	}
}
