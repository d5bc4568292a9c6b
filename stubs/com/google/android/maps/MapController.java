package com.google.android.maps;

/**
 * Stand-in for the Google Maps Android API v1 MapController, which can't be had here: keeps the
 * last point it was sent to and the last zoom level.
 */
public class MapController {
	private GeoPoint centro;
	private int zoom;

	public void animateTo(GeoPoint punto) {
		centro = punto;
	}

	public int setZoom(int nivel) {
		zoom = nivel;
		return zoom;
	}

	public GeoPoint getCentro() {
		return centro;
	}

	public int getZoom() {
		return zoom;
	}
}
