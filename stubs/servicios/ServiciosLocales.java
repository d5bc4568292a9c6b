package servicios;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the web services the app calls (Uber, coupons, alerts, places, walking routes),
 * which can't be reached here. One small HTTP server on 127.0.0.1; each service registers the
 * paths of its real address. Point the app at it with
 * System.setProperty("galrilio.servicios", "http://127.0.0.1:" + port).
 */
public class ServiciosLocales {
	public static HttpServer iniciar(int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		Uber.registrar(servidor);
		Cupones.registrar(servidor);
		Alertas.registrar(servidor);
		Lugares.registrar(servidor);
		Rutas.registrar(servidor);
		servidor.start();
		System.setProperty("galrilio.servicios", "http://127.0.0.1:" + servidor.getAddress().getPort());
		return servidor;
	}

	/** Undoes iniciar: stops the server and sends the app to the real addresses again. */
	public static void detener(HttpServer servidor) {
		servidor.stop(0);
		System.clearProperty("galrilio.servicios");
	}
}
