/*
 * Sends lines to the Android log under the single tag OutLog; write puts its own tag before the
 * message, and the other methods pass a null message through as the text "null".
 */
package com.milanix.paotui.lib.util;

import android.util.Log;

/**
 * Debug log of the requests and replies of the network tasks.
 */
public class OutLog {

	private static final String TAG = "OutLog";

	public static void write(String tag, String msg) {
		Log.i(TAG, tag + msg);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
