/*
 * Carries one station row and its distance to a reference point. compareTo orders by that distance
 * alone, so sorting a list puts the nearest station first.
 */
package com.galrilio;

/**
 * Una estación con su distancia (km) a un punto; se ordena por distancia.
 */
public class estaciones implements Comparable<estaciones> {
	private String estacion;
	private int id;
	private String linea;
	private String tipo;
	/**
	 * The coordinates stay as text; callers parse them when they compute distancia.
	 */
	private String cordx;
	private String cordy;
	private float distancia;

	public String getEstacion() {
		return estacion;
	}

	public void setEstacion(String estacion) {
		this.estacion = estacion;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinea(String linea) {
		this.linea = linea;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCordx() {
		return cordx;
	}

	public void setCordx(String cordx) {
		this.cordx = cordx;
	}

	public String getCordy() {
		return cordy;
	}

	public void setCordy(String cordy) {
		this.cordy = cordy;
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

	public int compareTo(estaciones otra) {
		// Float.compare returns 0 for equal distances and places NaN after every number.
		return Float.compare(distancia, otra.distancia);
	}
}
