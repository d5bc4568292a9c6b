package com.google.android.maps;

/**
 * Stand-in for the Google Maps Android API v1 GeoPoint, which can't be had here: a point in
 * integer microdegrees.
 */
public class GeoPoint {
	private final int latitudE6;
	private final int longitudE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		latitudE6 = latitudeE6;
		longitudE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudE6;
	}

	public int getLongitudeE6() {
		return longitudE6;
	}
}
