/*
 * Dialog around a ZTimeLengthView whose range and starting length are fixed in the constructor.
 * The TextView passed in is kept for subclasses to fill with the choice. Both buttons route to
 * onClick, which here only dismisses. Subclasses override it to read mTimeview when the clicked
 * view is sureView.
 */
package com.time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kankan.wheel.R;

/**
 * Dialog that picks a time length for the TextView mTime. Every button closes it; subclasses report
 * the choice of sureView in onClick.
 */
public class ZTimeZoneDialog extends Dialog implements View.OnClickListener {
	protected TextView mTime;
	protected View sureView;
	protected ZTimeLengthView mTimeview;
	private final TextView titleView;

	/**
	 * @param minTime      shortest length in minutes
	 * @param maxTime      longest length in minutes
	 * @param unitInterval step between lengths in minutes
	 * @param initTime     length chosen at first
	 * @param yuyueType    kind of order the length is for
	 */
	public ZTimeZoneDialog(Context context, TextView mTime, int minTime, int maxTime, int unitInterval,
			int initTime, int yuyueType) {
		super(context, R.style.TimezoneDialog);
		this.mTime = mTime;
		setContentView(R.layout.dialog_z_timezone);
		titleView = (TextView) findViewById(R.id.title);
		sureView = findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// setDuration runs here, so the wheel already holds its range when the dialog first shows.
		mTimeview = (ZTimeLengthView) findViewById(R.id.m_timeview);
		mTimeview.setDuration(minTime, maxTime, unitInterval, initTime);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Puts the title into the layout's own title view; the window's title is not set.
		titleView.setText(title);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
