package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services ConnectionResult, which can't be had here: the error code
 * of a failed connection.
 */
public class ConnectionResult {
	private final int codigo;

	public ConnectionResult(int statusCode) {
		codigo = statusCode;
	}

	public int getErrorCode() {
		return codigo;
	}
}
