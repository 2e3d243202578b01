/*
 * Queries the payment result for an order in one of two ways. PostDataSyn blocks and returns the
 * response code directly, while PostData runs asynchronously and reports through the callback.
 * Both build the same payload, a leading code and the order joined by a comma, encrypt it with the
 * user's key and post it as Data to the user search URL. The overridden background step waits one
 * second before the inherited work runs.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**** 
 * 查询支付结果
 *  
 *
 */ 
public class NetConnectionQueryPayResult extends NetConnectionThread {
	
	public NetConnectionQueryPayResult(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "正在查询结果，请稍后", mCallback); 
	}
	
	/**
	 * If encryption fails, the encrypt-error code is returned instead of a callback, so callers
	 * must inspect the result.
	 */
	public ResponseCode PostDataSyn(String order) {
		String param = null;
		try {
			StringBuffer mBuffer = new StringBuffer();
			mBuffer.append("2050");
			mBuffer.append(",");
			// An order "123" yields "2050,123" before encryption.
			mBuffer.append(order);
			String params=mBuffer.toString();
			param = QQCrypterAll.encrypt(params, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		
		ResponseCode mResponseCode;
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			mResponseCode = super.PostDataSyn(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params); 
		} else {
			mResponseCode = ResponseCode.getEncryptError();
		}
		return mResponseCode;
	}

	public void PostData(String order) {
		String param = null;
		try {
			StringBuffer mBuffer = new StringBuffer();
			mBuffer.append("2050");
			mBuffer.append(",");
			mBuffer.append(order);
			String params=mBuffer.toString();
			param = QQCrypterAll.encrypt(params, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params); 
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}
	

	@Override
	protected ResponseCode doInBackground(String... args) {
			try {
				// Delays the query by one second; an interrupt ends the wait early and is printed,
				// and the request still runs.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		return super.doInBackground(args);
	}


}
