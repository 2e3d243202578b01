/*
 * Sends a recommendation statistics record to the user URL, made of a leading code, the encoded
 * Url and a Type, encrypted with the user's key. Nothing is read from the reply here, and an
 * encryption failure goes to the callback as an encrypt error.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**** 
 * 推荐指数统计 
 * 
 */
public class NetConnectionRecommendStatics extends NetConnectionThread {

	public NetConnectionRecommendStatics(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}
	
	public void PostData(String Url, int Type) {
		String param = null;
		try {
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append("2054");
			mStringBuffer.append(",");
			// Url passes through Utility.URLEncoder before joining into the comma-separated
			// payload; Type 1 gives "2054,<encoded url>,1".
			mStringBuffer.append(Utility.URLEncoder(Url));
			mStringBuffer.append(",");
			mStringBuffer.append(Type);
			String params=mStringBuffer.toString();
			param = QQCrypterAll.encrypt(params, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params); 
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}
	
}
