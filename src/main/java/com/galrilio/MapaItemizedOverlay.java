package com.galrilio;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Marca en el mapa los puntos que se le agregan, con el dibujo recibido.
 */
public class MapaItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> puntos = new ArrayList<OverlayItem>();

	public MapaItemizedOverlay(Drawable marcador) {
		super(boundCenterBottom(marcador));
	}

	public void addOverlay(OverlayItem punto) {
		puntos.add(punto);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return puntos.get(i);
	}

	@Override
	public int size() {
		return puntos.size();
	}
}
