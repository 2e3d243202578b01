/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a cookie store kept in the
 * app's shared preferences, so cookies outlive the process.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore implements CookieStore {
	private static final String PREFS_NAME = "CookiePrefsFile";

	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey(), cookie);
			}
		}
		clearExpired(new Date());
	}

	private static String key(Cookie cookie) {
		return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = key(cookie);
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).apply();
		} else {
			cookies.put(key, cookie);
			prefs.edit().putString(key, encode(cookie)).apply();
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Cookie cookie : new ArrayList<Cookie>(cookies.values())) {
			if (cookie.isExpired(date)) {
				cookies.remove(key(cookie));
				editor.remove(key(cookie));
				cleared = true;
			}
		}
		editor.apply();
		return cleared;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().apply();
	}

	/**
	 * Only the name, value, domain, path and expiry are stored, so a cookie reloaded by decode
	 * loses its secure flag, version and comment; xUtils's store serialises those as well.
	 */
	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value"));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", "/"));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			return cookie;
		} catch (Exception e) {
			return null;
		}
	}
}
