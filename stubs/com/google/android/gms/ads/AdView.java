package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads AdView, which can't be had here: keeps its size, unit id and
 * the last request, and once loadAd is called shows a plain banner saying it is an ad placeholder.
 */
public class AdView extends TextView {
	public static final String TEXTO = "Anuncio (marcador de posición)";

	private AdSize tamano;
	private String unidad;
	private AdRequest peticion;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		tamano = adSize;
	}

	public AdSize getAdSize() {
		return tamano;
	}

	public void setAdUnitId(String adUnitId) {
		unidad = adUnitId;
	}

	public String getAdUnitId() {
		return unidad;
	}

	public void loadAd(AdRequest adRequest) {
		peticion = adRequest;
		setText(TEXTO);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
	}

	public AdRequest getPeticion() {
		return peticion;
	}
}
