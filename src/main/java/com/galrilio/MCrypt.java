package com.galrilio;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a report the way the alert service reads it: AES/CBC without padding, the text first
 * padded with spaces to a multiple of 16 bytes. KEY and IV stand in for the service's own values.
 */
public class MCrypt {
	public static final String KEY = "0123456789abcdef";
	public static final String IV = "fedcba9876543210";

	public byte[] encrypt(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
		byte[] datos = texto.getBytes("UTF-8");
		byte[] relleno = Arrays.copyOf(datos, (datos.length + 15) / 16 * 16);
		Arrays.fill(relleno, datos.length, relleno.length, (byte) ' ');
		return cipher.doFinal(relleno);
	}

	public static String bytesToHex(byte[] datos) {
		StringBuilder hex = new StringBuilder();
		for (byte b : datos) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
