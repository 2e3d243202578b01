package com.milanix.paotui.customer.wxapi;

import com.alvirel.util.FinalsWXPayEntryActivity;

/**
 * 微信支付的回调activity
 * 
 */

public class WXPayEntryActivity extends FinalsWXPayEntryActivity {

}
