/*
 * Hashes text with MD5 and spells the 16-byte digest as hex.
 */
package com.milanix.paotui.lib.util;

import java.security.MessageDigest;

/**
 * MD5 digests of text: cache file names of downloaded pictures and sounds, and the ASGN request
 * header.
 */
public class MD5Utils {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" when the text is null.
	 */
	public static String string2MD5(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(32);
			for (byte b : digest) {
				// Masking makes each byte 0 to 255, and small values get a leading 0, so byte 0x0A
				// gives "0a" and byte -1 gives "ff": always two digits per byte.
				int v = b & 0xFF;
				if (v < 0x10) {
					builder.append('0');
				}
				builder.append(Integer.toHexString(v));
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
