package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v1 ItemizedOverlay, which can't be had here: keeps the
 * marker it was given and, on populate(), the items that createItem gives for 0..size()-1, which
 * getItem reads back.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marcador;
	private final List<Item> poblados = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		marcador = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		poblados.clear();
		for (int i = 0; i < size(); i++) {
			poblados.add(createItem(i));
		}
	}

	public final Item getItem(int posicion) {
		return poblados.get(posicion);
	}

	public Drawable getMarcador() {
		return marcador;
	}

	protected static Drawable boundCenterBottom(Drawable balloon) {
		int ancho = balloon.getIntrinsicWidth();
		int alto = balloon.getIntrinsicHeight();
		balloon.setBounds(-ancho / 2, -alto, ancho - ancho / 2, 0);
		return balloon;
	}
}
