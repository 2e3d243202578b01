/*
 * Fetches the SMS text and mobile number tied to an order. PostData joins a leading code, the
 * order id and Type, encrypts them with the user's key and posts them as Data, or sends an encrypt
 * error to the callback. ParseData copies SMSContent and Mobile out of the Body for the two
 * getters.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**** 
 * 获取订单短信内容和手机号 
 * 
 */
public class NetConnectionReceiverSMS extends NetConnectionThread {
	/**
	 * Both fields start as empty strings and stay so when the reply has no Body; optString also
	 * gives an empty string for a missing key.
	 */
	String SMSContent = "";
	String Mobile = "";

	public NetConnectionReceiverSMS(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, true, "正在获取信息，请稍候...", mCallback);

	}

	public void PostData(String OrderID, int Type) {
		String param = null;
		try {
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append("2043");
			mStringBuffer.append(",");
			// Order id "123" with Type 2 gives "2043,123,2" before encryption.
			mStringBuffer.append(OrderID);
			mStringBuffer.append(",");
			mStringBuffer.append(Type);
			param = QQCrypterAll.encrypt(mStringBuffer.toString(),
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
			param = null;
		}
		// A null param means encrypt threw, so no request is sent.
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(
					mApplication.getBaseAppConfig().getUserSearchUrl(), 1,
					params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}

	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject mJsonObject = mCode.getJsonObject();
		if (!mJsonObject.isNull("Body")) {
			JSONObject outer = new JSONObject(mJsonObject.getString("Body"));
			SMSContent = outer.optString("SMSContent");
			Mobile = outer.optString("Mobile");
		}
		return super.ParseData(mCode);
	}

	public String getSMSContent() {
		return SMSContent;
	}

	public String getMobile() {
		return Mobile;
	}

}
