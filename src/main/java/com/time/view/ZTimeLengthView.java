/*
 * Wheel of labelled durations. setDuration fills it with one label per step and stores the start
 * and the step, so a wheel position maps back to minutes as start plus position times step.
 * getTime and getTimeLength both read that position, one as text and one as a count of minutes.
 * setDuration must be called before either is used.
 */
package com.time.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A wheel of time lengths from a minimum to a maximum in steps of an interval, all in minutes.
 */
public class ZTimeLengthView extends LinearLayout {
	private final WheelView mWheel;
	private int mMinTime;
	/**
	 * Never below 1 after setDuration, which keeps the divisions there from dividing by zero.
	 */
	private int mInterval = 1;

	public ZTimeLengthView(Context context) {
		this(context, null);
	}

	public ZTimeLengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWheel = new WheelView(context);
		addView(mWheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Offers minTime to maxTime minutes in steps of interval, starting at selectedTime. */
	public void setDuration(int minTime, int maxTime, int interval, int selectedTime) {
		mMinTime = minTime;
		mInterval = Math.max(1, interval);
		// The list ends at the last step that does not pass maxTime. For example, 30 to 100 in
		// steps of 30 gives 30, 60 and 90. A maxTime below minTime still gives one entry, minTime.
		int count = Math.max(1, (maxTime - minTime) / mInterval + 1);
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			labels[i] = format(minTime + i * mInterval);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), labels);
		adapter.setTextSize(16);
		mWheel.setViewAdapter(adapter);
		// The starting value rounds down to a step and is clamped into the list. In the example
		// above, 75 gives index 1, which is 60 minutes.
		int index = (selectedTime - minTime) / mInterval;
		mWheel.setCurrentItem(Math.max(0, Math.min(count - 1, index)));
	}

	/** Minutes as days, hours and minutes, leaving out the parts that are 0: 90 gives "1小时30分钟". */
	static String format(int minutes) {
		StringBuilder sb = new StringBuilder();
		// There are 1440 minutes in a day. For example, 1500 gives 1 day, 1 hour and 0 minutes,
		// shown as "1天1小时".
		int days = minutes / 1440;
		int hours = minutes % 1440 / 60;
		int mins = minutes % 60;
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		// The minutes part is forced in when nothing else was written, so 0 gives "0分钟" rather
		// than an empty string.
		if (mins > 0 || sb.length() == 0) {
			sb.append(mins).append("分钟");
		}
		return sb.toString();
	}

	private int getMinutes() {
		return mMinTime + mWheel.getCurrentItem() * mInterval;
	}

	/** The chosen length as shown. */
	public String getTime() {
		return format(getMinutes());
	}

	/** The chosen length in minutes. */
	public String getTimeLength() {
		return String.valueOf(getMinutes());
	}
}
