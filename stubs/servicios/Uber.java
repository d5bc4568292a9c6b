/*
 * Answers the two Uber endpoints and also provides the other stub services with their shared query
 * parsing, haversine distance and JSON reply helpers.
 */
package servicios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Uber API (https://api.uber.com/v1/...), served in Mexico City only: GET
 * /v1/promotions and GET /v1/estimates/price with start_/end_latitude/longitude. Fares and
 * durations are computed from the straight-line distance between the two points; distances are
 * given in km. Each query is kept in consultas.
 */
public class Uber {
	public static final List<String> consultas = new ArrayList<String>();
	/** product_id, display_name, base fare, per km, per minute, minimum fare (MXN). */
	private static final Object[][] PRODUCTOS = {
		{ "5b451799-a7c3-480e-8720-891f2b51abb4", "uberX", 8.0, 3.5, 1.3, 30.0 },
		{ "6f72dfc5-27f1-42e8-84db-ccc7a75f6969", "UberBLACK", 20.0, 6.0, 2.0, 60.0 },
		{ "a8e6d3b2-1c4f-4b7e-9f0a-3e5d2c1b0a99", "UberSUV", 35.0, 7.5, 2.5, 90.0 } };
	private static final double LAT_CENTRO = 19.4326, LNG_CENTRO = -99.1332, RADIO_SERVICIO_KM = 60;
	private static final double KMH = 25;

	public static void registrar(HttpServer s) {
		s.createContext("/v1/promotions", t -> {
			Map<String, String> p = parametros(t, consultas);
			double lat = Double.parseDouble(p.get("start_latitude")), lng = Double.parseDouble(p.get("start_longitude"));
			if (distanciaKm(lat, lng, LAT_CENTRO, LNG_CENTRO) > RADIO_SERVICIO_KM) {
				responder(t, 422, "{\"code\":\"unsupported_location\",\"message\":\"Location not supported\"}");
			} else {
				responder(t, 200, "{\"display_text\":\"Free ride up to MXN100\",\"localized_value\":\"MXN100\",\"type\":\"trip_credit\"}");
			}
		});
		// Unlike the Uber API, no Authorization header is checked, surge_multiplier is always 1.0,
		// and distance is in km rather than miles.
		s.createContext("/v1/estimates/price", t -> {
			Map<String, String> p = parametros(t, consultas);
			double km = distanciaKm(Double.parseDouble(p.get("start_latitude")), Double.parseDouble(p.get("start_longitude")),
					Double.parseDouble(p.get("end_latitude")), Double.parseDouble(p.get("end_longitude")));
			long segundos = Math.round(km / KMH * 3600);
			StringBuilder precios = new StringBuilder();
			for (Object[] producto : PRODUCTOS) {
				double tarifa = Math.max((Double) producto[5], (Double) producto[2] + km * (Double) producto[3] + segundos / 60.0 * (Double) producto[4]);
				long minima = Math.round(tarifa), maxima = Math.round(tarifa * 1.3);
				precios.append(precios.length() == 0 ? "" : ",").append("{\"product_id\":\"").append(producto[0])
						.append("\",\"display_name\":\"").append(producto[1]).append("\",\"currency_code\":\"MXN\",\"estimate\":\"MXN")
						.append(minima).append("-").append(maxima).append("\",\"low_estimate\":").append(minima)
						.append(",\"high_estimate\":").append(maxima).append(",\"surge_multiplier\":1.0,\"duration\":").append(segundos)
						.append(",\"distance\":").append(Math.round(km * 100) / 100.0).append("}");
			}
			responder(t, 200, "{\"prices\":[" + precios + "]}");
		});
	}

	/** The query's parameters; the asked address is kept in the given list. */
	static Map<String, String> parametros(HttpExchange t, List<String> registro) throws IOException {
		String consulta = t.getRequestURI().getRawQuery();
		synchronized (registro) {
			registro.add(t.getRequestURI().toString());
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String par : consulta.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) p.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
		}
		return p;
	}

	static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static void responder(HttpExchange t, int codigo, String cuerpo) throws IOException {
		byte[] datos = cuerpo.getBytes("UTF-8");
		t.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		t.sendResponseHeaders(codigo, datos.length);
		try (OutputStream salida = t.getResponseBody()) {
			salida.write(datos);
		}
	}
}
