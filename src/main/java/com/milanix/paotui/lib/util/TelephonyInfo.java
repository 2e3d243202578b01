/*
 * Reads the IMEI of slots 0 and 1 once, when getInstance first builds the object, and keeps them
 * as strings that are never null.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device ids (IMEI) of the two SIM slots that the bind request reports. A slot that is empty
 * or that the app may not read gives "".
 */
public class TelephonyInfo {

	private static TelephonyInfo instance;

	private Context mContext;
	private String imeiSIM1 = "";
	private String imeiSIM2 = "";

	public TelephonyInfo(Context context) {
		// The application context is kept so that the shared instance holds no Activity alive.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized TelephonyInfo getInstance(Context context) {
		if (instance == null) {
			instance = new TelephonyInfo(context);
			instance.Init();
		}
		return instance;
	}

	/** Reads the ids of both slots. */
	public void Init() {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The ids are read only here, so a SIM or permission change after the first call is not
		// seen unless Init runs again.
		imeiSIM1 = readId(manager, 0);
		imeiSIM2 = readId(manager, 1);
	}

	private static String readId(TelephonyManager manager, int slot) {
		if (manager == null) {
			return "";
		}
		try {
			String id;
			// getImei exists from API 26; older systems read the slot's id through getDeviceId.
			if (Build.VERSION.SDK_INT >= 26) {
				id = manager.getImei(slot);
			} else {
				id = manager.getDeviceId(slot);
			}
			return id == null ? "" : id;
		} catch (Throwable e) {
			// no READ_PHONE_STATE permission, or no such slot
			return "";
		}
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}
}
