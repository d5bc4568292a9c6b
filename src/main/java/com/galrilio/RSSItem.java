package com.galrilio;

/**
 * One step of the walking route: its text, distance, time and the point where it starts.
 */
public class RSSItem {
	private String title = null;
	private String distancia = null;
	private String tiempo = null;
	private String latitud = null;
	private String longitud = null;

	RSSItem() {
	}

	void setTitle(String value) {
		title = value;
	}
	void setDistancia(String value) {
		distancia = value;
	}
	void setTiempo(String value) {
		tiempo = value;
	}
	void setLatitud(String value) {
		latitud = value;
	}
	void setLongitud(String value) {
		longitud = value;
	}

	String getTitle() {
		return title;
	}
	String getDistancia() {
		return distancia;
	}
	String getTiempo() {
		return tiempo;
	}
	String getLatitud() {
		return latitud;
	}
	String getLongitud() {
		return longitud;
	}
}
