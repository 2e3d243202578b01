package com.milanix.paotui.customer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录与分享的回调activity
 */

public class WXEntryActivity extends WXCallbackActivity {

}
