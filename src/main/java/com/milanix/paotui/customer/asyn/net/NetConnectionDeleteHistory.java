/*
 * Clears history records: PostData encrypts "2031,<type>" with the user key and posts it to the
 * user URL, or reports an encryption error to the callback without sending.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**
 * 清空历史记录
 */
public class NetConnectionDeleteHistory extends NetConnectionThread {

	public NetConnectionDeleteHistory(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交，请稍候...", mCallback);
	}

	public void PostData(int type) {
		String param = "2031," + type;
		try {
			param = QQCrypterAll.encrypt(param, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			// Reset to null so that a failed encryption sends nothing instead of the plaintext.
			param = null;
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

	/**
	 * The reply carries no extra data here, so the parent's parsing alone decides the outcome.
	 */
	@Override protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		return super.ParseData(mCode);
	}
}
