package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdSize, which can't be had here: a width and height in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int ancho;
	private final int alto;

	public AdSize(int width, int height) {
		ancho = width;
		alto = height;
	}

	public int getWidth() {
		return ancho;
	}

	public int getHeight() {
		return alto;
	}
}
