/*
 * Multiplies by the display density and adds 0.5 before truncating; e.g. 80 dp at density 2.75 is
 * 220 px.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;

/**
 * Converts layout sizes given in dp into pixels of the device's screen.
 */
public class DensityUtil {

	/** dp to px, rounded to the nearest pixel. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
