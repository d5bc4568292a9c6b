package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services Api, which can't be had here: names a service API a client
 * is built with.
 */
public class Api {
	private final String nombre;

	public Api(String nombre) {
		this.nombre = nombre;
	}

	public String getNombre() {
		return nombre;
	}
}
