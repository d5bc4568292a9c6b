package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 MarkerOptions, which can't be had here: keeps the
 * position, title and icon it is given.
 */
public class MarkerOptions {
	private LatLng posicion;
	private String titulo;
	private BitmapDescriptor icono;

	public MarkerOptions position(LatLng latLng) {
		posicion = latLng;
		return this;
	}

	public MarkerOptions title(String title) {
		titulo = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icono = descriptor;
		return this;
	}

	public LatLng getPosition() {
		return posicion;
	}

	public String getTitle() {
		return titulo;
	}

	public BitmapDescriptor getIcon() {
		return icono;
	}
}
