package com.wikitude.architect;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wikitude SDK ArchitectView, which can't be had here: a plain placeholder that
 * keeps the licence key, the page loaded, every JavaScript call, the lifecycle calls in order and
 * the last location set. The static soportado says whether the device is supported (true unless a
 * run sets it false).
 */
public class ArchitectView extends TextView {
	public static boolean soportado = true;

	private String licencia;
	private String pagina;
	private final List<String> llamadasJs = new ArrayList<String>();
	private final List<String> eventos = new ArrayList<String>();
	private float latitud;
	private float longitud;
	private float precision;
	private long tiempo;

	public ArchitectView(Context context) {
		super(context);
		setText("Realidad aumentada");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
	}

	public ArchitectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Realidad aumentada");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
	}

	public static boolean isDeviceSupported(Context context) {
		return soportado;
	}

	public void onCreate(String licenseKey) {
		licencia = licenseKey;
		eventos.add("onCreate");
	}

	public void onPostCreate() {
		eventos.add("onPostCreate");
	}

	public void onResume() {
		eventos.add("onResume");
	}

	public void onPause() {
		eventos.add("onPause");
	}

	public void onDestroy() {
		eventos.add("onDestroy");
	}

	public void onLowMemory() {
		eventos.add("onLowMemory");
	}

	public void load(String url) throws IOException {
		pagina = url;
	}

	public void callJavascript(String js) {
		llamadasJs.add(js);
	}

	public void setLocation(float lat, float lon, float accuracy) {
		latitud = lat;
		longitud = lon;
		precision = accuracy;
	}

	public void setLocation(float lat, float lon, float accuracy, long time) {
		setLocation(lat, lon, accuracy);
		tiempo = time;
	}

	public String getLicencia() {
		return licencia;
	}

	public String getPagina() {
		return pagina;
	}

	public List<String> getLlamadasJs() {
		return llamadasJs;
	}

	public List<String> getEventos() {
		return eventos;
	}

	public float getLatitud() {
		return latitud;
	}

	public float getLongitud() {
		return longitud;
	}

	public float getPrecision() {
		return precision;
	}

	public long getTiempo() {
		return tiempo;
	}
}
