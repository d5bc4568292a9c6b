package servicios;

import com.sun.net.httpserver.HttpServer;

import java.time.LocalDate;

/**
 * Stand-in for the coupon service (GET /notificaciones/cuponUber.php): answers the coupon of the
 * current month, {"cupon": code, "descripcion": what it gives}.
 */
public class Cupones {
	public static void registrar(HttpServer s) {
		s.createContext("/notificaciones/cuponUber.php", t -> {
			LocalDate hoy = LocalDate.now();
			Uber.responder(t, 200, "{\"cupon\":\"METRO" + hoy.getMonthValue() + hoy.getYear() % 100
					+ "\",\"descripcion\":\"MXN50 de descuento en tu primer viaje\"}");
		});
	}
}
