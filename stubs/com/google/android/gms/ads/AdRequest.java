package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads AdRequest, which can't be had here: keeps the test devices
 * its Builder was given.
 */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private final List<String> dispositivosPrueba;

	private AdRequest(List<String> dispositivosPrueba) {
		this.dispositivosPrueba = dispositivosPrueba;
	}

	public List<String> getDispositivosPrueba() {
		return dispositivosPrueba;
	}

	public static class Builder {
		private final List<String> dispositivos = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			dispositivos.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(dispositivos));
		}
	}
}
