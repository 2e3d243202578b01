/*
 * Each incoming Intent, whether at creation or on reuse, is handed to IWXAPI, which reports the
 * payment through onResp. onResp builds one broadcast holding the prepay id and error code, plus a
 * message when the payment failed. onDestroy detaches the API and then clears SDK state by
 * reflection before the base class tears down.
 */
package com.alvirel.util;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.lib.util.Utility;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

/**
 * Relays the WeChat payment result as local broadcast com.alvirel.pay.plug, then closes.
 */
public class FinalsWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Holds null if the intent lacks the prepay-id extra, since getStringExtra returns null for a
	 * missing key.
	 */
	String prepayId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		prepayId = getIntent().getStringExtra("_wxapi_payreq_prepayid");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
		prepayId = intent.getStringExtra("_wxapi_payreq_prepayid");
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String Message = null;
		Intent mIntent = new Intent("com.alvirel.pay.plug");
		mIntent.putExtra("prepayId", prepayId);
		// A successful result carries no Message extra, only prepayId and errCode 0.
		if (resp.errCode == 0) {
			mIntent.putExtra("errCode", 0);
		} else {
			// -2 gets the cancel text and -1 the error text; any other code, e.g. -3, gets the
			// unknown-error text prefixed with that code.
			switch (resp.errCode) {
			case -2:
				Message = "操作已取消！";
				break;
			case -1:
				Message = resp.errCode + ":错误!";
				break;
			default:
				Message = resp.errCode + ":未知错误！";
				break;
			}
			mIntent.putExtra("errCode", resp.errCode);
			mIntent.putExtra("Message", Message);
		}
		Utility.sendLocalBroadcast(this, mIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (api != null) {
			// Detach errors are printed and ignored so the reflection cleanup below still runs.
			try {
				api.detach();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CleanWeixinResource();
		super.onDestroy();
	}

	// Clears a static reference held inside the WeChat SDK to avoid leaking this activity
	private void CleanWeixinResource(){
		try{
			Field field = Class.forName("com.tencent.a.a.a.a.g").getDeclaredField("V");
			field.setAccessible(true);
			field.set(null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
