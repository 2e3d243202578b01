/*
 * Static helpers that read device, app and network facts from Android system services and Build;
 * most return an empty string rather than throwing when a service or permission is missing.
 * getHolderView caches the child views of a list row in its tag. changeJson walks a bean's class
 * chain by reflection, and toJsonValue turns each field into a JSON value, calling back into
 * changeJson for nested beans.
 */
package com.milanix.paotui.lib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Facts about the device and the app that requests and pages report (version, screen, network,
 * ids), and two helpers of the lists and requests: the view holder of a list row and the JSON form
 * of a bean.
 */
public class DeviceUtils {

	/**
	 * The child view with the given id of a list row, looked up once per row and then kept in a
	 * SparseArray in the row's tag; a row with no tag is a newly inflated one.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getHolderView(View view, int id) {
		// The cast assumes the row's tag is only ever set here; a row tagged with anything else
		// fails the cast.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// A lookup that found nothing stores null, so a missing id is searched again on every
		// call.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}

	/**
	 * The object's fields (its own and its superclasses', static ones left out) as a JSON object
	 * under their names; nested beans become nested objects, lists and arrays JSON arrays, and
	 * null fields are left out.
	 */
	public static JSONObject changeJson(Object bean) throws Exception {
		JSONObject json = new JSONObject();
		if (bean == null) {
			return json;
		}
		// Walks from the bean's own class up to, but not including, Object.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Transient and compiler-made fields are skipped too; when a subclass field
				// already took a name, it wins over a hidden superclass field of that name.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
						|| field.isSynthetic() || json.has(field.getName())) {
					continue;
				}
				// Needed to read private fields.
				field.setAccessible(true);
				Object value = toJsonValue(field.get(bean));
				if (value != null) {
					json.put(field.getName(), value);
				}
			}
		}
		return json;
	}

	private static Object toJsonValue(Object value) throws Exception {
		if (value == null || value instanceof String || value instanceof Number
				|| value instanceof Boolean || value instanceof Character
				|| value instanceof JSONObject || value instanceof JSONArray) {
			// Characters become one-letter strings; other simple values and existing JSON pass
			// through unchanged.
			return value instanceof Character ? value.toString() : value;
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				// Keys become strings through String.valueOf, so a null key becomes "null";
				// putting a null value leaves no entry for that key.
				object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
			}
			return object;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				// Elements are converted one by one, so a list of beans becomes an array of
				// objects.
				array.put(toJsonValue(item));
			}
			return array;
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			// java.lang.reflect.Array also reads primitive arrays, e.g. an int[] holding 1 and 2
			// becomes [1,2].
			int length = java.lang.reflect.Array.getLength(value);
			for (int i = 0; i < length; i++) {
				array.put(toJsonValue(java.lang.reflect.Array.get(value, i)));
			}
			return array;
		}
		String className = value.getClass().getName();
		// Other platform types, such as dates, are written as their toString text instead of being
		// walked field by field.
		if (className.startsWith("java.") || className.startsWith("android.")) {
			return value.toString();
		}
		// Anything else is taken as a bean and becomes a nested object.
		return changeJson(value);
	}

	/** The app's version name, e.g. "2.0.7.0"; "" when unknown. */
	public static String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The version with the platform letter in front, "A" for Android, as the v header has it. */
	public static String getVersionWithPlam(Context context) {
		return "A" + getVersion(context);
	}

	/**
	 * "" when the network has no proxy; else the error reply that a request gets instead of being
	 * sent through the proxy.
	 */
	public static String isUseProxy(Context context) {
		String host = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getDefaultProxy reports the proxy of the current default network; any failure leaves
			// host null, which counts as no proxy.
			ProxyInfo proxy = manager == null ? null : manager.getDefaultProxy();
			if (proxy != null) {
				host = proxy.getHost();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(host)) {
			return "";
		}
		JSONObject reply = new JSONObject();
		try {
			// Built like a server reply, with State 0 and a message asking the user to turn the
			// proxy off.
			reply.put("State", 0);
			reply.put("Msg", "检测到网络使用了代理，请关闭代理后重试");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply.toString();
	}

	/** The hash code of the app's signing certificate; "" when it can't be read. */
	@SuppressWarnings("deprecation")
	public static String getSinHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				// Only the first certificate counts; its hashCode is returned in decimal.
				return String.valueOf(info.signatures[0].hashCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isHasNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		return info != null && info.isConnected();
	}

	/** "WIFI", the mobile network's kind (e.g. "LTE"), or "" without a network. */
	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Wi-Fi is reported by type and everything else by subtype name, falling back to the type
		// name when the subtype has none.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String subtype = info.getSubtypeName();
		if (TextUtils.isEmpty(subtype)) {
			subtype = info.getTypeName();
		}
		return subtype == null ? "" : subtype;
	}

	/** Width and height of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taken from the resources' display metrics, which follow the current orientation, so
		// width and height swap when the screen turns.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** Width and height of the screen in pixels. */
	public static Integer[] getResolution(Context context) {
		int[] size = getScreenSize(context);
		// Boxed copy of getScreenSize, for callers that need Integer.
		return new Integer[] { size[0], size[1] };
	}

	/** A large or extra large screen. */
	public static boolean isTablet(Context context) {
		// The size bits of screenLayout are compared as numbers, so both LARGE and XLARGE pass.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Whether an su binary is on one of the usual paths. */
	public static boolean isRoot() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
				"/vendor/bin/su", "/su/bin/su" };
		for (String path : paths) {
			// Existence alone counts; the file is neither run nor checked for being executable.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isHasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getOSVesion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getMobileModel(Context context) {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	@SuppressWarnings("deprecation")
	public static String getAndroidSerial() {
		return Build.SERIAL;
	}

	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The device id; "" when the app may not read it. */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device id needs the phone state permission; a SecurityException falls to
			// the catch and yields an empty string.
			String id = manager == null ? null : manager.getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	/** The Wi-Fi MAC address; "" when it can't be read. */
	@SuppressWarnings("deprecation")
	public static String getMAC(Context context) {
		try {
			// Uses the application context for the Wi-Fi service; a null connection info throws
			// and also lands in the catch.
			WifiManager manager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = manager == null ? null : manager.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			return "";
		}
	}

	/** The Bluetooth address; "" without an adapter or the right to read it. */
	@SuppressWarnings("deprecation")
	public static String getBlueTooth(Context context) {
		try {
			// Devices without Bluetooth have no adapter; a missing permission is caught like any
			// other failure.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			String address = adapter == null ? null : adapter.getAddress();
			return address == null ? "" : address;
		} catch (Throwable e) {
			return "";
		}
	}
}
