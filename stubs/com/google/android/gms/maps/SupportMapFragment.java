package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps Android API v2 SupportMapFragment, which can't be had here: a real
 * support Fragment whose view is a plain grey "Mapa" placeholder, holding one GoogleMap stand-in.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap mapa = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView vista = new TextView(getActivity());
		vista.setText("Mapa");
		vista.setGravity(Gravity.CENTER);
		vista.setBackgroundColor(Color.LTGRAY);
		return vista;
	}

	public GoogleMap getMap() {
		return mapa;
	}
}
