package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v2 GoogleMap, which can't be had here: draws nothing and
 * keeps the markers and polylines added (until clear()), the last camera move, the map type and
 * the info-window click listener, so a run can read them back.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private final List<Marker> marcadores = new ArrayList<Marker>();
	private final List<PolylineOptions> lineas = new ArrayList<PolylineOptions>();
	private CameraUpdate camara;
	private int tipoMapa = MAP_TYPE_NORMAL;
	private OnInfoWindowClickListener escuchaInfo;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public Marker addMarker(MarkerOptions opciones) {
		Marker marcador = new Marker(opciones);
		marcadores.add(marcador);
		return marcador;
	}

	public void addPolyline(PolylineOptions opciones) {
		lineas.add(opciones);
	}

	public void animateCamera(CameraUpdate movimiento) {
		camara = movimiento;
	}

	public void clear() {
		marcadores.clear();
		lineas.clear();
	}

	public void setMapType(int tipo) {
		tipoMapa = tipo;
	}

	public int getMapType() {
		return tipoMapa;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener escucha) {
		escuchaInfo = escucha;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return escuchaInfo;
	}

	public List<Marker> getMarkers() {
		return marcadores;
	}

	public List<PolylineOptions> getPolylines() {
		return lineas;
	}

	public CameraUpdate getCamara() {
		return camara;
	}
}
