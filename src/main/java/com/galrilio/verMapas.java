/*
 * Looks up a station by the "id" extra in ESTACIONESContentProvider and reads its cordx and cordy
 * columns as latitude and longitude strings. It then centres a Google Maps MapView on that point
 * at zoom 17 with one marker drawn from the puntero drawable. Zoom controls are placed in the
 * R.id.zoom layout, and the options menu switches between satellite and street imagery.
 */
package com.galrilio;

import android.content.ContentResolver;
import android.database.Cursor;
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

public class verMapas extends MapActivity  {

	private MapView mapView;
	private MapController mc;
	double lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa);
		// 1. Get the MapView from the layout
		mapView = (MapView) findViewById(R.id.mapita);

		// 2. Programmatically get the ZoomControls view...
		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoom);
		View zoomView = mapView.getZoomControls();

		// 3. ... and add it to the layout
		zoomLayout.addView(zoomView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 4. Instruct the MapView to display the controls
		mapView.displayZoomControls(true);
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.puntero);
		MapaItemizedOverlay itemizedoverlay = new MapaItemizedOverlay(drawable);
		Bundle bun = this.getIntent().getExtras();
		String lati = null, longi = null, estacion;
		estacion = bun.getString("id");
		ContentResolver cr = getContentResolver();
		// The selection binds the id as a "?" argument, so only rows whose _id equals that string
		// match.
		Cursor cursor = cr.query(ESTACIONESContentProvider.CONTENT_URI, null,
				"_id = ?", new String[] { estacion }, null);
		// Each row overwrites lati and longi, so if several rows match, the last one wins; with no
		// rows both stay null.
		while (cursor.moveToNext()) {
			lati = cursor.getString(cursor.getColumnIndex("cordx"));
			longi = cursor.getString(cursor.getColumnIndex("cordy"));
			}
		cursor.close();
		mc = mapView.getController();
		lat = Double.parseDouble(lati);
		lng = Double.parseDouble(longi);
		// GeoPoint takes integer microdegrees, so degrees are multiplied by 1E6 and cut toward
		// zero, for example 19.4326 becomes 19432600.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem overlayitem = new OverlayItem(p, "Mapa", "Mapa");
		mc.animateTo(p);
		mc.setZoom(17);
		mapView.invalidate();
		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);
	}

	/**
	 * MapActivity requires this; returning false reports that no route is drawn on the map.
	 */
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
