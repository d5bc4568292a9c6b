/*
 * Serves place lookups from a local CSV file, using the shared helpers in Uber.
 */
package servicios;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the places service (Google Places nearby search: GET
 * /maps/api/place/nearbysearch/json?location=lat,lng&radius=metres). Answers the places of
 * stubs/servicios/lugares.csv (name,address,lat,lng) that lie within the radius, nearest first.
 * Each query is kept in consultas.
 */
public class Lugares {
	public static final List<String> consultas = new ArrayList<String>();

	public static void registrar(HttpServer s) {
		s.createContext("/maps/api/place/nearbysearch/json", t -> {
			Map<String, String> p = Uber.parametros(t, consultas);
			String[] punto = p.get("location").split(",");
			double lat = Double.parseDouble(punto[0]), lng = Double.parseDouble(punto[1]);
			double radioKm = Double.parseDouble(p.get("radius")) / 1000;
			List<String[]> cercanos = new ArrayList<String[]>();
			for (String linea : Files.readAllLines(Paths.get("stubs/servicios/lugares.csv"), StandardCharsets.UTF_8)) {
				String[] lugar = linea.split(",");
				if (lugar.length == 4 && Uber.distanciaKm(lat, lng, Double.parseDouble(lugar[2]), Double.parseDouble(lugar[3])) <= radioKm) {
					cercanos.add(lugar);
				}
			}
			// Sorts nearest first, unlike the Places API, which ranks by prominence by default;
			// any key parameter is read but never checked here.
			cercanos.sort((a, b) -> Double.compare(Uber.distanciaKm(lat, lng, Double.parseDouble(a[2]), Double.parseDouble(a[3])),
					Uber.distanciaKm(lat, lng, Double.parseDouble(b[2]), Double.parseDouble(b[3]))));
			StringBuilder resultados = new StringBuilder();
			for (String[] lugar : cercanos) {
				resultados.append(resultados.length() == 0 ? "" : ",").append("{\"name\":\"").append(lugar[0])
						.append("\",\"vicinity\":\"").append(lugar[1]).append("\",\"geometry\":{\"location\":{\"lat\":")
						.append(lugar[2]).append(",\"lng\":").append(lugar[3]).append("}}}");
			}
			Uber.responder(t, 200, "{\"results\":[" + resultados + "],\"status\":\"" + (cercanos.isEmpty() ? "ZERO_RESULTS" : "OK") + "\"}");
		});
	}
}
