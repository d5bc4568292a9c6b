package servicios;

import com.galrilio.MCrypt;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the alert service (POST /notificaciones/guardaAlerta.php, form field
 * "informacion": the report encrypted as MCrypt does, in hex). Decrypts it with the same key and
 * IV, checks its six comma-separated fields (a name, then five integers: app version, service
 * type, line, station id, alert type), keeps it in recibidas and answers 1, or 0 when it can't.
 */
public class Alertas {
	public static final List<String> recibidas = new ArrayList<String>();

	public static void registrar(HttpServer s) {
		s.createContext("/notificaciones/guardaAlerta.php", t -> {
			String respuesta = "0";
			try (InputStream entrada = t.getRequestBody()) {
				ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
				entrada.transferTo(cuerpo);
				String hex = "";
				for (String par : cuerpo.toString("UTF-8").split("&")) {
					if (par.startsWith("informacion=")) hex = URLDecoder.decode(par.substring(12), "UTF-8");
				}
				byte[] datos = new byte[hex.length() / 2];
				for (int i = 0; i < datos.length; i++) {
					datos[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
				}
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MCrypt.KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(MCrypt.IV.getBytes("UTF-8")));
				String reporte = new String(cipher.doFinal(datos), "UTF-8").trim();
				String[] campos = reporte.split(",", -1);
				if (campos.length == 6 && !campos[0].isEmpty()) {
					for (int i = 1; i < 6; i++) {
						Integer.parseInt(campos[i]);
					}
					synchronized (recibidas) {
						recibidas.add(reporte);
					}
					respuesta = "1";
				}
			} catch (Exception e) {
				respuesta = "0";
			}
			byte[] datos = respuesta.getBytes("UTF-8");
			t.sendResponseHeaders(200, datos.length);
			t.getResponseBody().write(datos);
			t.close();
		});
	}
}
