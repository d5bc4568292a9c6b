package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 BitmapDescriptorFactory, which can't be had here:
 * makes the BitmapDescriptor stand-in from a resource id.
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
