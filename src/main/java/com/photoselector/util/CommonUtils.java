/*
 * Returns the current screen width, taken from the context's display metrics.
 */
package com.photoselector.util;

import android.content.Context;

public class CommonUtils {

	/** Width of the screen in pixels. */
	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
