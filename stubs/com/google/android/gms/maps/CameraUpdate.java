package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps Android API v2 CameraUpdate, which can't be had here: the point
 * and zoom a camera move goes to.
 */
public class CameraUpdate {
	private final LatLng punto;
	private final float zoom;

	CameraUpdate(LatLng punto, float zoom) {
		this.punto = punto;
		this.zoom = zoom;
	}

	public LatLng getLatLng() {
		return punto;
	}

	public float getZoom() {
		return zoom;
	}
}
