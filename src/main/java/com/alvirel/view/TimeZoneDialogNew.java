/*
 * Only selects dialog_timezone_new through the protected constructor. That layout must hold the
 * same view ids as the base layout, and onClick and setTitle are inherited unchanged.
 */
package com.alvirel.view;

import android.content.Context;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * TimeZoneDialog on the newer layout (dialog_timezone_new), for the order forms' appointment time.
 */
public class TimeZoneDialogNew extends TimeZoneDialog {

	public TimeZoneDialogNew(Context context, TextView mTime, int startTime, int endTime, int type,
			int IsImmediatelylineUpOpen, int UnitInterval) {
		super(context, R.layout.dialog_timezone_new, mTime, startTime, endTime, type, IsImmediatelylineUpOpen,
				UnitInterval);
	}
}
