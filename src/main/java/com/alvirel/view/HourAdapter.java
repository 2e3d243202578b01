/*
 * Supplies labels for a numeric wheel. Each index maps to a minute value, (minMinute + (minValue +
 * index) * duration) mod 60. When duration is 1 and both the first index and the first day are
 * selected, and the flag is 1, the first row shows an immediate-action label chosen by mType.
 */
package com.alvirel.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class HourAdapter extends NumericWheelAdapter {

	int mDayCurrentItem;
	int mHourCurrentItem;
	int duration = 1;
	int minMinute;
	int IsImmediatelylineUpOpen = 1;
	boolean isEmpty = false;

	public HourAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}

	public HourAdapter(Context context, int minValue, int maxValue,
			String format, int duration) {
		super(context, minValue, maxValue, format);
		this.duration = duration;
	}

	public CharSequence getItemText(int index) {
		String hour = null;
		// Indices outside the range return null.
		if (index >= 0 && index < getItemsCount()) {
			// An mType outside the listed values keeps the first default label.
			if (duration == 1 && index == 0 && mDayCurrentItem == 0
					&& IsImmediatelylineUpOpen == 1) {
				hour = "立即下单";
				if (mType == 0
						|| mType == 11
						|| mType == 13) {
					hour = "立即发货";
				} else if (mType == 3
						|| mType == 12
						|| mType == 14) {
					hour = "立即取货";
				} else if (mType == 1
						|| mType == 5) {
					hour = "立即购买";
				} else if (mType == 4) {
					hour = "立即排队";
				} else if (mType == 7
						|| mType == 8) {
					hour = "立即前往";
				} else if (mType == 10
						|| mType == 16) {
					hour = "立即前往";
				}
			} else {
				// setItemEmpty(true) blanks every row except the immediate-action label.
				if(isEmpty){
					hour = "";
				}else{
					// Example: minMinute 10, minValue 0, duration 15: index 3 gives (10 + 45) % 60
					// = 55, and index 4 gives 70 % 60 = 10.
					int value = (minMinute + (minValue + index) * duration) % 60;
					if (format != null) {
						hour = String.format(format, value);
					} else {
						hour = Integer.toString(value);
					}
				}
			}
		}
		return hour;
	}

	public void setHourCurrentItem(int hourCurrentItem) {
		this.mHourCurrentItem = hourCurrentItem;
	}

	public void setDayCurrentItem(int dayCurrentItem) {
		this.mDayCurrentItem = dayCurrentItem;
	}

	private int mType;

	public void setType(int type) {
		this.mType = type;
	}
	
	public void setItemEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	public void setIsImmediatelylineUpOpen(int IsImmediatelylineUpOpen) {
		this.IsImmediatelylineUpOpen = IsImmediatelylineUpOpen;
	}
	
	public void setMinMinute(int minMinute) {
		this.minMinute = minMinute;
	}
}
