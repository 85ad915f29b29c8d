/*
 * Hashes text one way with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 lowercase
 * hex characters, two per byte; null text gives null.
 */
package net.cyberix.pk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One-way password hash: MD5 of the UTF-8 bytes as 32 lowercase hex characters. */
public final class PasswordEncoder {
	public static String encode(String text) {
		if (text == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Masking after the shift drops sign extension: byte -85 (0xAB) gives 0xA then
				// 0xB, so "ab".
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
