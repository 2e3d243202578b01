package com.milanix.paotui.customer.wxapi;

import android.content.Context;

import com.alvirel.util.FinalsWXPayEntryActivity;

/**
 * 微信支付的回调activity
 * 
 */

public class WXPayEntryActivity extends FinalsWXPayEntryActivity {

	/** The screen and order of the WeChat payment in progress, as the older pay requests hand them on. */
	public static Context fromContext;
	public static String order;
	public static int orderType;
	public static int IsGoToPayGoodsMoney;

}
