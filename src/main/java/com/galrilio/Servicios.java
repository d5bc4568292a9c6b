package com.galrilio;

/**
 * Where the app's web services are. Each call site keeps the real address; when the system
 * property "galrilio.servicios" names another base (such as http://127.0.0.1:8089), the path and
 * query of that address are sent there instead.
 */
public final class Servicios {
	public static String url(String real) {
		String base = System.getProperty("galrilio.servicios");
		if (base == null) {
			return real;
		}
		return base + real.substring(real.indexOf('/', real.indexOf("//") + 2));
	}
}
