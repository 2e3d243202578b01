/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * so a null message is logged rather than passed on.
 */
package finals.util;

import android.util.Log;

/**
 * Debug log; messages without a tag go under "Finals".
 */
public class FLog {

	private static final String TAG = "Finals";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
