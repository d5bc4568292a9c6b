package com.galrilio;

import java.io.Serializable;

/**
 * A place near a station: its name, its address and its coordinates as decimal text.
 */
public class POI implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nombre;
	private String ubicacion;
	private String latitud;
	private String longitud;

	public POI(String nombre, String ubicacion, String latitud, String longitud) {
		this.nombre = nombre;
		this.ubicacion = ubicacion;
		this.latitud = latitud;
		this.longitud = longitud;
	}
	public String getNombre() {
		return nombre;
	}
	public String getUbicacion() {
		return ubicacion;
	}
	public String getLatitud() {
		return latitud;
	}
	public String getLongitud() {
		return longitud;
	}
}
