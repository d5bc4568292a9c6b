package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 BitmapDescriptor, which can't be had here: the
 * drawable resource id an icon was made from.
 */
public class BitmapDescriptor {
	private final int recurso;

	BitmapDescriptor(int recurso) {
		this.recurso = recurso;
	}

	public int getRecurso() {
		return recurso;
	}
}
