/*
 * build() copies the Builder's six fields into a Geofence that never changes.
 */
package com.google.android.gms.location;

/**
 * Stand-in for the Google Play services Geofence, which can't be had here: keeps the id, circular
 * region, expiration and transition types its Builder was given. Nothing watches it.
 */
public class Geofence {
	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;

	private final String id;
	private final double latitud;
	private final double longitud;
	private final float radio;
	private final long duracion;
	private final int transiciones;

	private Geofence(Builder b) {
		id = b.id;
		latitud = b.latitud;
		longitud = b.longitud;
		radio = b.radio;
		duracion = b.duracion;
		transiciones = b.transiciones;
	}

	public String getRequestId() {
		return id;
	}

	public double getLatitud() {
		return latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public float getRadio() {
		return radio;
	}

	public long getDuracion() {
		return duracion;
	}

	public int getTransiciones() {
		return transiciones;
	}

	public static class Builder {
		private String id;
		private double latitud;
		private double longitud;
		private float radio;
		private long duracion;
		private int transiciones;

		public Builder setRequestId(String requestId) {
			id = requestId;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			latitud = latitude;
			longitud = longitude;
			radio = radius;
			return this;
		}

		public Builder setExpirationDuration(long durationMillis) {
			duracion = durationMillis;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			transiciones = transitionTypes;
			return this;
		}

		/**
		 * Builds even with no request id, region or transition types set, where the real build()
		 * throws IllegalArgumentException.
		 */
		public Geofence build() {
			return new Geofence(this);
		}
	}
}
