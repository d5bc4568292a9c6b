package com.galrilio;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the places service for the places within a kilometre of a point. Returns null when the
 * service can't be reached or its answer can't be read.
 */
public class TraeCercanos {
	public ArrayList<POI> traePOI(String lat, String lng) {
		ArrayList<POI> puntos = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(Servicios.url("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + lat + "," + lng + "&radius=1000&key=YOUR_GOOGLE_PLACES_KEY")));
			JSONArray resultados = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8")).getJSONArray("results");
			puntos = new ArrayList<POI>();
			for (int i = 0; i < resultados.length(); i++) {
				JSONObject lugar = resultados.getJSONObject(i);
				JSONObject ubicacion = lugar.getJSONObject("geometry").getJSONObject("location");
				puntos.add(new POI(lugar.getString("name"), lugar.getString("vicinity"), ubicacion.getString("lat"), ubicacion.getString("lng")));
			}
		} catch (Exception e) {
			puntos = null;
		}
		return puntos;
	}
}
