package com.milanix.paotui.lib.util;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the app keeps on the device: the cached configuration files and the values that
 * SeriserBean stores encrypted. AES-128 in CBC mode with PKCS#5 padding; the 16-character key
 * (shorter keys are filled with zero bytes, longer ones cut) serves as key; each cipher text starts
 * with its own random 16-byte IV; the whole is Base64 without line breaks.
 */
public class EncryptionUtils {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static EncryptionUtils instance;

	private EncryptionUtils() {
	}

	public static synchronized EncryptionUtils getInstance(Context context) {
		if (instance == null) {
			instance = new EncryptionUtils();
		}
		return instance;
	}

	/** The Base64 of a fresh IV and the cipher text of text; "" when it can't be encrypted. */
	public String encrypt(String key, String text) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
			byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, data, iv.length, sealed.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The plain text of a Base64 cipher text made by encrypt with the same key; "" when it is no
	 * such text, so that callers fall back as they do for a missing cache.
	 */
	public String decrypt(String key, String text) {
		try {
			byte[] data = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static Cipher getCipher(int mode, String key, byte[] iv) throws Exception {
		byte[] raw = Arrays.copyOf(key.getBytes("UTF-8"), 16);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
