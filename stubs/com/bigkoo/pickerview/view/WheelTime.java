/*
 * Stand-in for Android-PickerView (com.bigkoo, not served by any registry): the year, month and day
 * wheels of a TimePickerView, made of the app's kankan wheels.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelTime {
	/** The form of getTime. */
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	static final int START_YEAR = 1900;
	static final int END_YEAR = 2100;

	private final Context context;
	private final WheelView year;
	private final WheelView month;
	private final WheelView day;

	public WheelTime(LinearLayout parent) {
		context = parent.getContext();
		year = addWheel(parent);
		month = addWheel(parent);
		day = addWheel(parent);
		year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR, "%d年"));
		month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%d月"));
		OnWheelChangedListener updateDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(updateDays);
		month.addChangingListener(updateDays);
		updateDays();
	}

	private WheelView addWheel(LinearLayout parent) {
		WheelView wheel = new WheelView(context);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	/** The day wheel runs to the last day of the chosen month. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = Math.min(day.getCurrentItem(), days - 1);
		day.setViewAdapter(new NumericWheelAdapter(context, 1, days, "%d日"));
		day.setCurrentItem(current);
	}

	/** month is 0-based as in Calendar. */
	public void setPicker(int yearValue, int monthValue, int dayValue) {
		year.setCurrentItem(yearValue - START_YEAR);
		month.setCurrentItem(monthValue);
		updateDays();
		day.setCurrentItem(dayValue - 1);
	}

	public void setCyclic(boolean cyclic) {
		year.setCyclic(cyclic);
		month.setCyclic(cyclic);
		day.setCyclic(cyclic);
	}

	/** The chosen day at midnight, in dateFormat. */
	public String getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
		return dateFormat.format(calendar.getTime());
	}
}
