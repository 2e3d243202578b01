/*
 * Checks QQCrypterAll, the cipher for the Data field. bindLinkReq fills a BindLinkReq from the
 * DeviceUtils and TelephonyInfo readings, and the tests encrypt that text and other request texts,
 * then decrypt them back. The output must be upper-case hex and must differ on every call for the
 * same input. decrypt must throw IllegalArgumentException for a wrong key or a shortened cipher
 * text.
 */
package com.milanix.paotui.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.milanix.paotui.customer.req.BindLinkReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Data field of a request: the request text encrypted with QQCrypterAll, which the server
 * decrypts with the same key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQCrypterAllTest {

	/**
	 * The key most tests share; the round-trip test uses a 36-character key instead.
	 */
	private static final String KEY = "uumoney111111";

	/** The bind request as SplashActivity fills it from the device facts. */
	private BindLinkReq bindLinkReq() {
		Context context = RuntimeEnvironment.getApplication();
		BindLinkReq req = new BindLinkReq();
		// The device type is "3" on a tablet and "4" otherwise, and the rooted flag becomes "1" or
		// "0".
		req.setDeviceType(DeviceUtils.isTablet(context) ? "3" : "4");
		req.setModel(DeviceUtils.getModel());
		req.setIMEI(DeviceUtils.getIMEI(context));
		req.setWLan(DeviceUtils.getMAC(context));
		Integer[] resolution = DeviceUtils.getResolution(context);
		// getResolution returns width first and height second, so index 1 goes to the height.
		req.setScreenHeight(String.valueOf(resolution[1]));
		req.setScreenWidth(String.valueOf(resolution[0]));
		req.setRooted(DeviceUtils.isRoot() ? "1" : "0");
		TelephonyInfo info = TelephonyInfo.getInstance(context);
		req.setNetWork(DeviceUtils.getNetType(context));
		req.setSim1Sn(info.getImeiSIM1());
		req.setSim2Sn(info.getImeiSIM2());
		req.setBluetooth(DeviceUtils.getBlueTooth(context));
		req.setOSVer(DeviceUtils.getOSVesion());
		req.setOSCore(System.getProperty("os.version"));
		return req;
	}

	@Test
	public void dataFieldDecryptsToTheRequestText() throws Exception {
		String text = bindLinkReq().toString();
		String data = QQCrypterAll.encrypt(text, KEY);

		assertTrue(text.startsWith("0,"));
		// hex travels unchanged in a form field
		assertTrue(data.matches("[0-9A-F]+"));
		assertNotEquals(text, data);
		assertEquals(text, QQCrypterAll.decrypt(data, KEY));
	}

	@Test
	public void roundTripKeepsEveryLengthAndNonAsciiText() throws Exception {
		String[] texts = { "", "1014,", "1023,13800000000,***", "2017,42,5,很好,准时,0",
				"9011,7,[{\"Start\":\"08:00\"}]" };
		for (String text : texts) {
			// Every text, the empty one included, must give hex whose length is a multiple of 16,
			// that is whole 8-byte units. Each must decrypt back unchanged, Chinese text included.
			String data = QQCrypterAll.encrypt(text, "a-session-key-of-36-characters-long!");
			assertEquals(0, data.length() % 16);
			assertEquals(text, QQCrypterAll.decrypt(data, "a-session-key-of-36-characters-long!"));
		}
	}

	@Test
	public void sameTextEncryptsDifferentlyEachTime() throws Exception {
		String a = QQCrypterAll.encrypt("2003,12345", KEY);
		String b = QQCrypterAll.encrypt("2003,12345", KEY);
		// Encryption is not deterministic, so only decrypted texts can be compared, never two
		// cipher texts.
		assertNotEquals(a, b);
		assertEquals(QQCrypterAll.decrypt(a, KEY), QQCrypterAll.decrypt(b, KEY));
	}

	@Test
	public void wrongKeyOrDamagedDataIsRefused() throws Exception {
		String data = QQCrypterAll.encrypt("2024", KEY);
		try {
			QQCrypterAll.decrypt(data, "another key");
			fail("decrypted with the wrong key");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// Dropping the last two hex digits removes one byte, and decrypt must refuse that as
			// well.
			QQCrypterAll.decrypt(data.substring(0, data.length() - 2), KEY);
			fail("decrypted a cut cipher text");
		} catch (IllegalArgumentException expected) {
		}
	}
}
