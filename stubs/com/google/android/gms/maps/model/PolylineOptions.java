package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v2 PolylineOptions, which can't be had here: keeps the
 * points, width, colour and geodesic flag it is given.
 */
public class PolylineOptions {
	private final List<LatLng> puntos = new ArrayList<LatLng>();
	private float ancho;
	private int color;
	private boolean geodesica;

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng punto : points) {
			puntos.add(punto);
		}
		return this;
	}

	public PolylineOptions width(float width) {
		ancho = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		geodesica = geodesic;
		return this;
	}

	public List<LatLng> getPoints() {
		return puntos;
	}

	public float getWidth() {
		return ancho;
	}

	public int getColor() {
		return color;
	}

	public boolean isGeodesic() {
		return geodesica;
	}
}
