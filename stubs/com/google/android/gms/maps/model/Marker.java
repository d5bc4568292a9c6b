package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 Marker, which can't be had here: the options it was
 * added with, whether it is visible and whether its info window was asked to show.
 */
public class Marker {
	private final MarkerOptions opciones;
	private boolean visible = true;
	private boolean infoVisible;

	public Marker(MarkerOptions opciones) {
		this.opciones = opciones;
	}

	public LatLng getPosition() {
		return opciones.getPosition();
	}

	public String getTitle() {
		return opciones.getTitle();
	}

	public BitmapDescriptor getIcon() {
		return opciones.getIcon();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void showInfoWindow() {
		infoVisible = true;
	}

	public boolean isInfoWindowShown() {
		return infoVisible;
	}
}
