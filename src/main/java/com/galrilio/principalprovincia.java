/*
 * Builds a four-tab screen (Pumabús, Mexibus, Metro Guadalajara, Metro Monterrey), where each tab
 * hosts its own activity, and picks the first tab from the "principal" integer in the
 * "preferencias" shared preferences. Values 0 to 3 belong to the systems shown by MainActivity, so
 * a launch without extras opens MainActivity on top; values from 4 select tab principal-4. The
 * options menu writes that same preference through dialogoPrincipal, toggles the "muestraAds29"
 * flag through dialogoPublicidad, opens MainActivity or closes this screen. Both dialogs are
 * static and take the Activity as a parameter, so they need no instance of this class.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

public class principalprovincia extends TabActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		int principal= 0;
    	// getExtras returns null when the starting intent carries no extras, and that null decides
    	// below whether the saved preference is used at all.
    	Bundle miBundle = this.getIntent().getExtras();
    	// Mode 0 is MODE_PRIVATE; the file name and key must match the ones dialogoPrincipal
    	// writes, and 0 is the default when nothing has been saved yet.
    	SharedPreferences settings = getSharedPreferences("preferencias",0);
		principal = settings.getInt("principal", 0);
		
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab
		// Create an Intent to launch an Activity for the tab (to be reused)
		// Initialize a TabSpec for each tab and add it to the TabHost

		intent = new Intent().setClass(this, principalPumabus.class);
		// Tabs are added in a fixed order, and that order gives the indexes 0 to 3 that onCreate
		// computes as principal-4.
		spec = tabHost
				.newTabSpec("pumabus")
				.setIndicator("Pumabús",
						res.getDrawable(R.drawable.pumabusiconos))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, principalMexibus.class);
		spec = tabHost
				.newTabSpec("mexibus")
				.setIndicator("Mexibus",
						res.getDrawable(R.drawable.mexibusiconos))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, PrincipalGuadalajara.class);
		spec = tabHost
				.newTabSpec("guadalajara")
				.setIndicator("Metro Guadalajara",
						res.getDrawable(R.drawable.guadalajaraiconos))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, PrincipalMonterrey.class);
		spec = tabHost
				.newTabSpec("monterrey")
				.setIndicator("Metro Monterrey",
						res.getDrawable(R.drawable.metrorreyiconos))
				.setContent(intent);
		tabHost.addTab(spec);

		// With no extras the stored preference decides; any extras, whatever their keys, force the
		// first tab.
		if (miBundle == null) {
			// Values below 4 are the spinner entries Metro, Metrobus, Tren Ligero and Suburbano,
			// which this screen has no tab for, so MainActivity is started with "bandera" set to
			// true.
			if (principal < 4) {
				tabHost.setCurrentTab(0);
				Intent miIntent = new Intent(this, MainActivity.class);
				Bundle miBundle1 = new Bundle();
				miBundle1.putBoolean("bandera", true);
				miIntent.putExtras(miBundle1);
				startActivity(miIntent);
			} else {
				// Spinner positions 4 to 7 map to tabs 0 to 3; for example a stored 6 (Metro
				// Guadalajara) gives setCurrentTab(2), the Guadalajara tab.
				tabHost.setCurrentTab(principal-4);
			}
		} else {
			
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflador = getMenuInflater();
		inflador.inflate(R.menu.menuprovincia, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Every case except provincia02 leaves this activity in place, and the method returns
		// false whether or not an item was handled.
		case R.id.principal:
			dialogoPrincipal(this);
			break;
		case R.id.provincia01:
			Intent intent = new Intent(this, MainActivity.class);
			Bundle miBundle1 = new Bundle();
			miBundle1.putBoolean("bandera", true);
			intent.putExtras(miBundle1);
			startActivity(intent);

			break;
		case R.id.provincia02:
			finish();
			break;

		case R.id.publicidad:
			dialogoPublicidad(this);
			break;
		default:

			break;
		}

		return false;
	}

	public static void dialogoPrincipal(final Activity actividad) {

		AlertDialog.Builder alert = new AlertDialog.Builder(actividad);
		Context mContext = actividad.getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) actividad.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.spinner, null);
		String[] array_spinner = { "Metro", "Metrobus", "Tren Ligero",
				"Suburbano", "Pumabus", "Mexibus", "Metro Guadalajara", "Metro Monterrey" };
		final Spinner s = (Spinner) layout.findViewById(R.id.Spinner01);
		ArrayAdapter adapter = new ArrayAdapter(actividad,
				android.R.layout.simple_spinner_item, array_spinner);
		s.setAdapter(adapter);

		alert.setTitle("Selección de Pantalla Principal");
		alert.setMessage("Seleccione el sistema que desea ver al iniciar la aplicación");
		alert.setView(layout);

		alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// The raw spinner position is stored, so the order of array_spinner must keep
				// matching the 4-offset mapping in onCreate.
				int selected = s.getSelectedItemPosition();

				SharedPreferences settings = actividad.getSharedPreferences(
						"preferencias", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("principal", selected);
				// commit writes synchronously, so the value is on disk before the process can be
				// ended below.
				editor.commit();
				
				AlertDialog.Builder alerta = new AlertDialog.Builder(
						actividad);
				alerta.setTitle("Exito");
				alerta.setMessage("Vuelva a iniciar la aplicación para aplicar los cambios");
			
								
				alerta.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								// Ends the whole process so that the next start runs onCreate
								// again and reads the new "principal" value.
								System.exit(0);
							}
						});
				alerta.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								return;
							}
						});
				
				alerta.show();
			}
		});
		alert.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						return;
					}
				});
		alert.show();

	}

	public static void dialogoPublicidad(final Activity actividad) {
		AlertDialog alertDialog = new AlertDialog.Builder(actividad).create();
		alertDialog.setTitle("Quitar Publicidad");
		alertDialog
				.setMessage("Al conservar la publicidad apoyas al desarrollo de esta aplicación sin ningun costo para ti, Aun asì ¿Deseas quitar la publicidad?");
		alertDialog.setButton("Quitar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences settings = actividad.getSharedPreferences(
								"preferencias", 0);
						SharedPreferences.Editor editor = settings.edit();
						// Quitar stores false and Mostrar stores true under "muestraAds29", and
						// each is committed at once; dismissing the dialog without a button leaves
						// the flag as it was.
						editor.putBoolean("muestraAds29", false);
						editor.commit();
					}
				});
		alertDialog.setButton2("Mostrar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences settings = actividad.getSharedPreferences(
								"preferencias", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("muestraAds29", true);
						editor.commit();
					}
				});
		alertDialog.show();
	}

}
