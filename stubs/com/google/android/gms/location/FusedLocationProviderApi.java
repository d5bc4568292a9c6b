package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google Play services FusedLocationProviderApi, which can't be had here: gives
 * back the last location a run put in ultimaUbicacion (none by default).
 */
public class FusedLocationProviderApi {
	public Location ultimaUbicacion;

	public Location getLastLocation(GoogleApiClient client) {
		return ultimaUbicacion;
	}
}
