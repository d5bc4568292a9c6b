package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v1 MapView, which can't be had here: a plain grey
 * placeholder that keeps its controller, its overlays, the satellite switch and whether the zoom
 * controls were asked for, so a run can read them back.
 */
public class MapView extends FrameLayout {
	private final MapController controlador = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private View controlesZoom;
	private boolean satelite;
	private boolean muestraControlesZoom;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public MapController getController() {
		return controlador;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public View getZoomControls() {
		if (controlesZoom == null) {
			controlesZoom = new ZoomControls(getContext());
		}
		return controlesZoom;
	}

	public void displayZoomControls(boolean tomarFoco) {
		muestraControlesZoom = true;
	}

	public boolean isZoomControlsDisplayed() {
		return muestraControlesZoom;
	}

	public void setSatellite(boolean activo) {
		satelite = activo;
	}

	public boolean isSatellite() {
		return satelite;
	}
}
