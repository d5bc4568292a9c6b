package servicios;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the walking-route service (GET /rutas/caminando.php?origen=lat,lng&destino=lat,lng),
 * which can't be reached here. Answers the feed that RSSHandler reads: the straight-line
 * (haversine) distance between the two points, the time walking at 5 km/h, and three steps
 * (start, half way, arrival) with their coordinates. Each query is kept in consultas.
 */
public class Rutas {
	public static final List<String> consultas = new ArrayList<String>();
	static final double KMH = 5;

	public static void registrar(HttpServer s) {
		s.createContext("/rutas/caminando.php", t -> {
			Map<String, String> p = Uber.parametros(t, consultas);
			String[] o = p.get("origen").split(","), d = p.get("destino").split(",");
			double lat1 = Double.parseDouble(o[0]), lng1 = Double.parseDouble(o[1]);
			double lat2 = Double.parseDouble(d[0]), lng2 = Double.parseDouble(d[1]);
			double km = Uber.distanciaKm(lat1, lng1, lat2, lng2);
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>"
					+ "<title>Ruta caminando a la estación</title>" + "<distancia>" + km(km) + "</distancia>"
					+ "<link>" + t.getRequestURI().getPath() + "</link>" + "<tiempo>" + min(km) + "</tiempo>"
					+ paso("Sal de tu ubicación hacia la estación", km / 2, lat1, lng1)
					+ paso("Sigue de frente", km / 2, (lat1 + lat2) / 2, (lng1 + lng2) / 2)
					+ paso("Llegas a la estación", 0, lat2, lng2) + "</channel></rss>";
			byte[] datos = xml.getBytes("UTF-8");
			t.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			t.sendResponseHeaders(200, datos.length);
			try (OutputStream salida = t.getResponseBody()) {
				salida.write(datos);
			}
		});
	}

	static String paso(String texto, double km, double lat, double lng) {
		return "<item><title>" + texto + "</title><distancia>" + km(km) + "</distancia><tiempo>" + min(km)
				+ "</tiempo><latitud>" + String.format(Locale.US, "%.6f", lat) + "</latitud><longitud>"
				+ String.format(Locale.US, "%.6f", lng) + "</longitud></item>";
	}

	static String km(double km) {
		return String.format(Locale.US, "%.2f km", km);
	}

	static String min(double km) {
		return Math.round(km / KMH * 60) + " min";
	}
}
