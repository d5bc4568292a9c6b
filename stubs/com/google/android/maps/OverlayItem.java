package com.google.android.maps;

/**
 * Stand-in for the Google Maps Android API v1 OverlayItem, which can't be had here: a point with
 * its title and snippet.
 */
public class OverlayItem {
	private final GeoPoint punto;
	private final String titulo;
	private final String texto;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		punto = point;
		titulo = title;
		texto = snippet;
	}

	public GeoPoint getPoint() {
		return punto;
	}

	public String getTitle() {
		return titulo;
	}

	public String getSnippet() {
		return texto;
	}
}
