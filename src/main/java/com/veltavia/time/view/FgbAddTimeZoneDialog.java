/*
 * Builds the dialog from its layout, sends taps on sure and cancel to the one click handler, and
 * sets up the ZTimeLengthView with a range, a step and a first length. Cancel dismisses it;
 * onClick here does nothing for sure, so a subclass must override onClick to act on that tap.
 */
package com.veltavia.time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.time.view.ZTimeLengthView;

import kankan.wheel.R;

/**
 * Dialog that picks how much longer to queue, showing the time queued so far. Cancel closes it;
 * subclasses act on sureView.
 */
public class FgbAddTimeZoneDialog extends Dialog implements View.OnClickListener {
	protected View sureView;
	protected ZTimeLengthView mTimeview;
	private final View cancelView;
	private final TextView queueTimeView;

	/**
	 * @param position index of the length chosen at first
	 */
	public FgbAddTimeZoneDialog(Context context, int minTime, int maxTime, int interval, int position) {
		super(context, R.style.TimezoneDialog);
		setContentView(R.layout.dialog_add_timezone);
		queueTimeView = (TextView) findViewById(R.id.queue_time);
		sureView = findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		cancelView = findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		mTimeview = (ZTimeLengthView) findViewById(R.id.m_timeview);
		// The first length is minTime plus position steps: minTime 30, interval 15 and position 2
		// give 30 + 2 * 15 = 60.
		mTimeview.setDuration(minTime, maxTime, interval, minTime + position * interval);
	}

	/** Shows the time queued so far. */
	public void setQueueTime(String queueTime) {
		queueTimeView.setText(queueTime);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(cancelView)) {
			dismiss();
		}
	}
}
