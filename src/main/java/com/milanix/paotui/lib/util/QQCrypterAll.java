/*
 * Encrypts request text into hex and back, in both directions through a key that teaKey turns into
 * four ints. The public encrypt runs the UTF-8 bytes through the padded, chained byte encrypt,
 * which calls encipher once per 8-byte block, and then toHex. Decrypt runs fromHex, then the
 * chained byte decrypt with decipher, then UTF-8 decoding. Bad hex, a bad length or bad padding
 * throws IllegalArgumentException to the caller, and RANDOM is the only shared state.
 */
package com.milanix.paotui.lib.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The request cipher: every request's comma-joined text is encrypted here and posted as the form
 * field Data, and the server decrypts it with the same key.
 * <p>
 * The cipher is TEA (16 double rounds, as in the "QQ" crypter) over 8-byte blocks with the QQ
 * chaining: the text is prefixed with 3 to 10 random bytes, whose first byte carries the padding
 * length, and followed by 7 zero bytes that decrypt checks. The 128-bit TEA key is the MD5 of the
 * key text (UTF-8), so a key of any length can be used. The cipher text is written as upper-case
 * hex, which a form field carries unchanged.
 */
public class QQCrypterAll {

	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 16;
	private static final String CHARSET = "UTF-8";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String encrypt(String text, String key) throws Exception {
		byte[] out = encrypt(text.getBytes(CHARSET), teaKey(key));
		return toHex(out);
	}

	public static String decrypt(String data, String key) throws Exception {
		byte[] out = decrypt(fromHex(data), teaKey(key));
		return new String(out, CHARSET);
	}

	private static int[] teaKey(String key) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(CHARSET));
		int[] k = new int[4];
		for (int i = 0; i < 4; i++) {
			k[i] = readInt(md5, i * 4);
		}
		return k;
	}

	private static byte[] encrypt(byte[] plain, int[] key) {
		// fill makes the total a multiple of 8: a 5-byte text gives (5+10)%8 = 7, so fill 1 and
		// total 16; a 6-byte text gives 0, so fill 0 and total 16.
		int fill = (plain.length + 10) % 8;
		if (fill != 0) {
			fill = 8 - fill;
		}
		// 1 head byte, fill + 2 random bytes, the text, 7 zero bytes
		int total = 1 + fill + 2 + plain.length + 7;
		byte[] padded = new byte[total];
		byte[] rnd = new byte[fill + 3];
		RANDOM.nextBytes(rnd);
		// Only the low three bits hold fill (0 to 7) while the upper five stay random; decrypt
		// reads those bits back to find where the text starts.
		padded[0] = (byte) ((rnd[0] & 0xF8) | fill);
		System.arraycopy(rnd, 1, padded, 1, fill + 2);
		System.arraycopy(plain, 0, padded, fill + 3, plain.length);

		byte[] out = new byte[total];
		byte[] prevCipher = new byte[8];
		byte[] prevPlain = new byte[8];
		byte[] block = new byte[8];
		// Each block is XORed with the previous cipher block before TEA, and the result is XORed
		// with the previous XORed input after it; both start as zeros for the first block.
		for (int pos = 0; pos < total; pos += 8) {
			for (int i = 0; i < 8; i++) {
				block[i] = (byte) (padded[pos + i] ^ prevCipher[i]);
			}
			byte[] c = encipher(block, key);
			for (int i = 0; i < 8; i++) {
				c[i] ^= prevPlain[i];
				out[pos + i] = c[i];
			}
			System.arraycopy(block, 0, prevPlain, 0, 8);
			System.arraycopy(c, 0, prevCipher, 0, 8);
		}
		return out;
	}

	private static byte[] decrypt(byte[] cipher, int[] key) throws Exception {
		// 16 bytes is the shortest output encrypt can make: an empty text gets fill 6.
		if (cipher.length < 16 || cipher.length % 8 != 0) {
			throw new IllegalArgumentException("bad cipher text length " + cipher.length);
		}
		byte[] padded = new byte[cipher.length];
		byte[] prevCipher = new byte[8];
		byte[] prevPlain = new byte[8];
		byte[] block = new byte[8];
		for (int pos = 0; pos < cipher.length; pos += 8) {
			for (int i = 0; i < 8; i++) {
				block[i] = (byte) (cipher[pos + i] ^ prevPlain[i]);
			}
			byte[] p = decipher(block, key);
			System.arraycopy(p, 0, prevPlain, 0, 8);
			for (int i = 0; i < 8; i++) {
				padded[pos + i] = (byte) (p[i] ^ prevCipher[i]);
			}
			// prevCipher must take the raw input block, not the deciphered one, to mirror the
			// chaining in encrypt.
			System.arraycopy(cipher, pos, prevCipher, 0, 8);
		}
		// For the 5-byte example, fill 1 gives start 4 and end 9, which leaves the 5 text bytes.
		int start = (padded[0] & 0x07) + 3;
		int end = padded.length - 7;
		if (end < start) {
			throw new IllegalArgumentException("bad padding");
		}
		// The seven trailing bytes were zero when encrypted; any other value means the key or the
		// data doesn't match, so the text is refused rather than returned garbled.
		for (int i = end; i < padded.length; i++) {
			if (padded[i] != 0) {
				throw new IllegalArgumentException("wrong key or damaged cipher text");
			}
		}
		byte[] plain = new byte[end - start];
		System.arraycopy(padded, start, plain, 0, plain.length);
		return plain;
	}

	private static byte[] encipher(byte[] in, int[] k) {
		int y = readInt(in, 0);
		int z = readInt(in, 4);
		int sum = 0;
		for (int i = 0; i < ROUNDS; i++) {
			sum += DELTA;
			y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
			z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
		}
		byte[] out = new byte[8];
		writeInt(out, 0, y);
		writeInt(out, 4, z);
		return out;
	}

	private static byte[] decipher(byte[] in, int[] k) {
		int y = readInt(in, 0);
		int z = readInt(in, 4);
		// The int product wraps the same way as sixteen additions of DELTA in encipher, so the
		// round sums are undone in reverse order.
		int sum = DELTA * ROUNDS;
		for (int i = 0; i < ROUNDS; i++) {
			z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
			y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
			sum -= DELTA;
		}
		byte[] out = new byte[8];
		writeInt(out, 0, y);
		writeInt(out, 4, z);
		return out;
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8)
				| (b[off + 3] & 0xFF);
	}

	private static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	private static String toHex(byte[] b) {
		char[] c = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			// Masking after the shift keeps a negative byte's sign bits out, so byte -1 becomes
			// "FF".
			c[i * 2] = HEX[(b[i] >> 4) & 0x0F];
			c[i * 2 + 1] = HEX[b[i] & 0x0F];
		}
		return new String(c);
	}

	private static byte[] fromHex(String s) {
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// Character.digit also accepts lower-case digits, so "a5" and "A5" both give the byte
			// 0xA5.
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex");
			}
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}
}
