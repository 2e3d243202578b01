/*
 * Changes the account's mobile number. PostData encrypts
 * "2033,<OldBizCode>,<NewMobile>,<NewBizCode>" with the user key and posts it to the user URL, or
 * reports an encryption error to the callback without sending. On a reply with a Body, ParseData
 * writes the returned Token and GoingOrderNum into the shared user config before the parent's
 * parsing runs.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改手机号码
 *
 */
public class NetConnectionChangePhone extends NetConnectionThread {

	private String NewMobile;

	public NetConnectionChangePhone(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "处理中...", mCallback);
	}

	public void PostData(String OldBizCode, String NewMobile, String NewBizCode) {
		this.NewMobile = NewMobile;
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2033" +
				"," + OldBizCode +
				"," + NewMobile +
				"," + NewBizCode, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
		} else {
			if (mCallback != null) mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if (jo != null) {
			if(!jo.isNull("Body")){
				JSONObject body = jo.optJSONObject("Body");
				// Overwrites the stored token; a missing key stores an empty string, since
				// optString defaults to "".
				mApplication.getBaseUserConfig().setToken(body.optString("Token"));
				// The reply's GoingOrderNum is stored as the user's order total.
				mApplication.getBaseUserConfig().setOrderTotalNum(body.optString("GoingOrderNum"));
			}
		}
		return super.ParseData(mCode);
	}
}
