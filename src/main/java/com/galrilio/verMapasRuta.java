/*
 * Shows the same zoomable map with a single marker as verMapas, but takes the point directly from
 * the "latitud" and "longitud" string extras rather than from a provider lookup. The options menu
 * switches between satellite and street imagery.
 */
package com.galrilio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class verMapasRuta extends MapActivity {

	private MapView mapView;
	String destino = "";
	private MapController mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa);

		mapView = (MapView) findViewById(R.id.mapita);

		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoom);

		View zoomView = mapView.getZoomControls();

		zoomLayout.addView(zoomView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mapView.displayZoomControls(true);
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources()
				.getDrawable(R.drawable.puntero);
		MapaItemizedOverlay itemizedoverlay = new MapaItemizedOverlay(drawable);
		Bundle bun = this.getIntent().getExtras();
		String lati, longi;
		// Both extras must be present and parse as decimal degrees; Double.parseDouble throws on
		// null or badly formatted text.
		lati = bun.getString("latitud");
		longi = bun.getString("longitud");
		mc = mapView.getController();
		// Joins the two strings as "lat,lng", for example "19.43" and "-99.13" give
		// "19.43,-99.13".
		destino = lati + "," + longi;
		double lat = Double.parseDouble(lati);
		double lng = Double.parseDouble(longi);
		// Degrees become integer microdegrees for GeoPoint, cut toward zero by the cast, so
		// -99.1332 becomes -99133200.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem overlayitem = new OverlayItem(p, "Mapa", "Mapa");
		mc.animateTo(p);
		mc.setZoom(17);
		mapView.invalidate();
		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);
	}

	protected boolean isRouteDisplayed() {
		return false; // estamos desplegando rutas?
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menumapa, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// item02 turns on satellite imagery and item03 returns to the street map; the method
		// returns false in every case.
		case R.id.item02:
			mapView.setSatellite(true);
			break;

		case R.id.item03:
			mapView.setSatellite(false);
			break;
		}

		return false;
	}
}
