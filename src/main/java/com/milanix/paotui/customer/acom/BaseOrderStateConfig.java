/*
 * Keeps one boolean for each pair of order and driver, through the SeriserBean getters and
 * putters. The reader and the writer build the same key.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;

/**
 * Per-order display flags kept in the "BaseOrderStateConfig" store, e.g. whether the grab dialog
 * of one driver on one order has already been shown.
 */
public class BaseOrderStateConfig extends SeriserBean {

	public BaseOrderStateConfig(Context context) {
		super(context, "BaseOrderStateConfig");
	}

	/**
	 * true once the grab dialog of this driver on this order has been shown; false before.
	 */
	public boolean isGrabAlwaysShow(String order, String driverID) {
		// A pair that was never written reads false. Order A1 with driver 7 uses the key
		// Grab_A1_7.
		return getBoolean("Grab_" + order + "_" + driverID, false);
	}

	public void setsGrabAlwaysShow(String order, String driverID, boolean isShow) {
		putBoolean("Grab_" + order + "_" + driverID, isShow);
	}
}
