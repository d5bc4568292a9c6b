package com.galrilio;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

/**
 * Mexico City's four systems as tabs, in the order of spinner positions 0 to 3 of
 * principalprovincia.dialogoPrincipal. A saved choice of 4 or more opens principalprovincia,
 * which holds the other cities.
 */
public class MainActivity extends TabActivity {
	// Colour of the action bar in the ActividadPadre screens, as Color.parseColor reads it.
	public static String colorActionBar = "#E65100";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SharedPreferences settings = getSharedPreferences("preferencias", 0);
		int principal = settings.getInt("principal", 0);

		TabHost tabHost = getTabHost();
		agregaTab(tabHost, "metro", "Metro", R.drawable.metroiconos, principalMetro.class);
		agregaTab(tabHost, "metrobus", "Metrobús", R.drawable.metrobusiconos, principalMetrobus.class);
		agregaTab(tabHost, "ligero", "Tren Ligero", R.drawable.trenligeroiconos, PrincipalLigero.class);
		agregaTab(tabHost, "suburbano", "Suburbano", R.drawable.suburbanoiconos, PrincipalSuburbano.class);

		// Only a launch without extras honours the saved choice; principalprovincia sends
		// "bandera" so that it is not sent back there.
		if (getIntent().getExtras() == null && principal >= 4) {
			startActivity(new Intent(this, principalprovincia.class));
		} else if (getIntent().getExtras() == null) {
			tabHost.setCurrentTab(principal);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	private void agregaTab(TabHost tabHost, String etiqueta, String titulo, int icono, Class<?> pantalla) {
		tabHost.addTab(tabHost.newTabSpec(etiqueta).setIndicator(titulo, getResources().getDrawable(icono))
				.setContent(new Intent().setClass(this, pantalla)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menumain, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.provincia:
			Intent intent = new Intent(this, principalprovincia.class);
			intent.putExtra("bandera", true);
			startActivity(intent);
			break;
		case R.id.enviaralerta:
			startActivity(new Intent(this, EnviarAlerta.class));
			break;
		case R.id.donacion:
			startActivity(new Intent(this, darDonacion.class));
			break;
		case R.id.principal:
			principalprovincia.dialogoPrincipal(this);
			break;
		case R.id.publicidad:
			principalprovincia.dialogoPublicidad(this);
			break;
		default:
			break;
		}
		return false;
	}
}
