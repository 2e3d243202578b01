/*
 * Reads and writes three private SharedPreferences files by name. The save methods merge a map
 * into a file and keep any keys the map doesn't hold, and every write commits at once.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Small preference stores: "update" keeps the app update facts (ptc_update_appurl,
 * ptc_update_ismust, ptc_update_msg) and the last started version, "user" keeps per-user values
 * such as each phone's red packet count, "first" the first-start flags.
 */
public class SPFUtile {

	private static final String UPDATE = "update";
	private static final String USER = "user";
	private static final String FIRST = "first";

	public static void saveSharePreferensUpdate(Map<String, String> map, Context context) {
		save(context, UPDATE, map);
	}

	/** The stored update value; "" when there is none. */
	public static String getSharePreferensUpdate(String key, Context context) {
		return context.getSharedPreferences(UPDATE, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void delSharePreferensUpdate(Context context) {
		// Clears every key in the update file, including the last started version.
		context.getSharedPreferences(UPDATE, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void saveSharePreferensUser(Map<String, String> map, Context context) {
		save(context, USER, map);
	}

	/**
	 * Removes one key from the user file; a key that isn't there leaves the file as it was.
	 */
	public static void delSharePreferensUserbyName(String name, Context context) {
		context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().remove(name).commit();
	}

	/**
	 * Whether the flag was set by an earlier call: false the first time, after which the flag is
	 * set, so that the splash screen shows the guide on the first start only.
	 */
	public static boolean getIsFirst(String key, Context context) {
		// Trace: the first call for "guide" reads false, stores true and returns false; every
		// later call reads true and returns it.
		SharedPreferences preferences = context.getSharedPreferences(FIRST, Context.MODE_PRIVATE);
		boolean isSet = preferences.getBoolean(key, false);
		if (!isSet) {
			preferences.edit().putBoolean(key, true).commit();
		}
		return isSet;
	}

	/**
	 * All entries go into one editor and one commit, so they land together, and commit writes them
	 * before it returns.
	 */
	private static void save(Context context, String name, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE)
				.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}
}
