/*
 * Keeps one int flag for each pair of send type and sub type, through the SeriserBean getters and
 * putters. The getter and the setter build the same key, so a value written for one pair is read
 * back only for that same pair.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;

/**
 * Whether the goods type tip of a send type and sub type is still to be shown, kept in the
 * "BaseGoodTypeTips" store. The splash cleans it, so each tip shows once per start.
 */
public class BaseGoodTypeTips extends SeriserBean {

	public BaseGoodTypeTips(Context context) {
		super(context, "BaseGoodTypeTips");
	}

	/**
	 * 1 while the tip is still to be shown, 0 after.
	 */
	public int getShowGoodTypeTips(int sendType, int subSendType) {
		// An unset key gives the default 1, so a tip is due until something writes 0. For send
		// type 1 and sub type 12 the key is ShowGoodTypeTips_1_12, and the underscore keeps it
		// apart from 11 with 2.
		return getInt("ShowGoodTypeTips_" + sendType + "_" + subSendType, 1);
	}

	public void setShowGoodTypeTips(int sendType, int subSendType, int show) {
		putInt("ShowGoodTypeTips_" + sendType + "_" + subSendType, show);
	}
}
