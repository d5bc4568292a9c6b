/*
 * Holds one price estimate for a ride product and is filled through setters. Only product_id,
 * nombre, moneda, tarifaEstimada, duracion and distancia have getters; multiplicador, tarifaMinima
 * and tarifaMaxima can be set but have no getter here.
 */
package com.galrilio.entidades;

/**
 * One price estimate of the Uber API: the product and its fare, distance and duration.
 */
public class ObjetoUber {
	private String product_id;
	private String nombre;
	private String moneda;
	/**
	 * Kept as text, unlike the other fare amounts, which are floats.
	 */
	private String tarifaEstimada;
	/**
	 * Default 0 until the setter is called; the same holds for every float field.
	 */
	private float duracion;
	private float distancia;
	private float multiplicador;
	private float tarifaMinima;
	private float tarifaMaxima;

	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getMoneda() {
		return moneda;
	}
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}
	public String getTarifaEstimada() {
		return tarifaEstimada;
	}
	public void setTarifaEstimada(String tarifaEstimada) {
		this.tarifaEstimada = tarifaEstimada;
	}
	public float getDuracion() {
		return duracion;
	}
	public void setDuracion(float duracion) {
		this.duracion = duracion;
	}
	public float getDistancia() {
		return distancia;
	}
	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}
	public void setMultiplicador(float multiplicador) {
		this.multiplicador = multiplicador;
	}
	public void setTarifaMinima(float tarifaMinima) {
		this.tarifaMinima = tarifaMinima;
	}
	public void setTarifaMaxima(float tarifaMaxima) {
		this.tarifaMaxima = tarifaMaxima;
	}
}
