package com.milanix.paotui.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.anim.CubicBezierInterpolator;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.alipay.PayResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules of the library helpers that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.string2MD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.string2MD5(""));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dip2pxScalesByDensityAndRounds() {
		assertEquals(20, DensityUtil.dip2px(context, 10));
		assertEquals(3, DensityUtil.dip2px(context, 1.3f));
		assertEquals(0, DensityUtil.dip2px(context, 0));
	}

	@Test
	public void guideFlagIsFalseOnlyOnFirstStart() {
		assertFalse(SPFUtile.getIsFirst("isFirst", context));
		assertTrue(SPFUtile.getIsFirst("isFirst", context));
		assertTrue(SPFUtile.getIsFirst("isFirst", context));
	}

	@Test
	public void updateFactsAreStoredReadAndCleared() {
		assertEquals("", SPFUtile.getSharePreferensUpdate("ptc_update_appurl", context));
		Map<String, String> map = new HashMap<String, String>();
		map.put("ptc_update_appurl", "http://localhost/app.apk");
		map.put("ptc_update_ismust", "1");
		SPFUtile.saveSharePreferensUpdate(map, context);
		assertEquals("1", SPFUtile.getSharePreferensUpdate("ptc_update_ismust", context));

		SPFUtile.delSharePreferensUpdate(context);
		assertEquals("", SPFUtile.getSharePreferensUpdate("ptc_update_appurl", context));
		assertEquals("", SPFUtile.getSharePreferensUpdate("ptc_update_ismust", context));
	}

	@Test
	public void cachedFilesDecryptWithTheirKeyOnly() {
		EncryptionUtils utils = EncryptionUtils.getInstance(context);
		String json = "{\"State\":\"1\",\"Body\":{\"City\":\"郑州\"}}";
		String stored = utils.encrypt("YOUR_16_CHAR_KEY", json);
		assertNotEquals(json, stored);
		assertEquals(json, utils.decrypt("YOUR_16_CHAR_KEY", stored));
		// what can't be decrypted reads as empty, so callers fall back to the server
		assertNotEquals(json, utils.decrypt("ANOTHER_16CHARKY", stored));
		assertEquals("", utils.decrypt("YOUR_16_CHAR_KEY", json));
	}

	@Test
	public void sameValueStoredTwiceGivesTwoCipherTexts() {
		EncryptionUtils utils = EncryptionUtils.getInstance(context);
		String first = utils.encrypt("YOUR_16_CHAR_KEY", "13800000000");
		String second = utils.encrypt("YOUR_16_CHAR_KEY", "13800000000");
		assertNotEquals(first, second);
		assertEquals("13800000000", utils.decrypt("YOUR_16_CHAR_KEY", first));
		assertEquals("13800000000", utils.decrypt("YOUR_16_CHAR_KEY", second));
	}

	@Test
	public void localConfigIsSavedReadAndDeleted() {
		assertEquals("", FileUtils.getFileLocal(context));
		FileUtils.SaveFileToLocal(context, "{\"State\":\"1\"}");
		assertEquals("{\"State\":\"1\"}", FileUtils.getFileLocal(context));
		FileUtils.DeleteConfig(context);
		assertEquals("", FileUtils.getFileLocal(context));
	}

	@Test
	public void holderViewIsLookedUpOnceAndMarksTheRow() {
		LinearLayout row = new LinearLayout(context);
		TextView child = new TextView(context);
		child.setId(0x7f0a0001);
		row.addView(child);
		assertNull(row.getTag());

		TextView found = DeviceUtils.getHolderView(row, 0x7f0a0001);
		assertSame(child, found);
		// adapters reuse a row only when it carries a tag
		assertTrue(row.getTag() != null);
		row.removeView(child);
		assertSame(child, DeviceUtils.getHolderView(row, 0x7f0a0001));
	}

	@Test
	public void changeJsonWritesInstanceFieldsUnderTheirNames() throws Exception {
		ShopAddrList address = new ShopAddrList();
		address.AddressTitle = "Home";
		address.AddressLoc = "113.6,34.7";
		JSONObject json = DeviceUtils.changeJson(address);

		assertEquals("Home", json.getString("AddressTitle"));
		assertEquals("113.6,34.7", json.getString("AddressLoc"));
		assertEquals("3", json.getString("AddressType"));
		assertFalse(json.has("COLLECT"));
		assertFalse(json.has("CREATOR"));
		assertFalse(json.has("AddTime"));
	}

	@Test
	public void versionCarriesThePlatformLetter() {
		String version = DeviceUtils.getVersion(context);
		assertFalse(version.isEmpty());
		assertEquals("A" + version, DeviceUtils.getVersionWithPlam(context));
	}

	@Test
	public void requestsGoOutWithoutProxy() {
		assertEquals("", DeviceUtils.isUseProxy(context));
	}

	@Test
	public void alipayResultGivesStatusAndMemo() {
		PayResult result = new PayResult(
				"resultStatus={9000};memo={处理成功};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("处理成功", result.getMemo());
		assertNull(new PayResult("").getResultStatus());
	}

	@Test
	public void bezierCurveRunsFromZeroToOne() {
		CubicBezierInterpolator linear = new CubicBezierInterpolator(0, 0, 1, 1);
		assertEquals(0.3f, linear.getInterpolation(0.3f), 1e-4f);
		CubicBezierInterpolator easeOut = new CubicBezierInterpolator(0.215, 0.61, 0.355, 1);
		assertEquals(0f, easeOut.getInterpolation(0f), 0f);
		assertEquals(1f, easeOut.getInterpolation(1f), 0f);
		float previous = 0f;
		for (int i = 1; i <= 10; i++) {
			float y = easeOut.getInterpolation(i / 10f);
			assertTrue(y >= previous);
			previous = y;
		}
		assertTrue(easeOut.getInterpolation(0.5f) > 0.5f);
	}
}
