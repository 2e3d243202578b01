/*
 * Submits a rating for an order. The order id, praise value, note, reason and anonymity flag are
 * joined by commas, encrypted with the user's key and posted as Data to the user URL. If
 * encryption fails, nothing is sent and the callback gets an encrypt error.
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
 * 提交对某个订单的评价 
 * 
 */
public class NetConnectionSubmitComment extends NetConnectionThread {

	public NetConnectionSubmitComment(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交信息，请稍候...", mCallback);
	}
	
	public void PostData(String orderID, int Praise, String Note, String Reason, int Anonymity) {
		String param = null;
		try {
			StringBuffer mBuilder = new StringBuffer();
			mBuilder.append("2017");
			mBuilder.append(",");
			mBuilder.append(orderID);
			mBuilder.append(",");
			mBuilder.append(Praise);
			mBuilder.append(",");
			// Only the free-text Note and Reason pass through Utility.URLEncoder; orderID and the
			// numeric fields are appended as they are.
			mBuilder.append(Utility.URLEncoder(Note));
			mBuilder.append(",");
			mBuilder.append(Utility.URLEncoder(Reason));
			mBuilder.append(",");
			mBuilder.append(Anonymity);
			String params=mBuilder.toString();
			param = QQCrypterAll.encrypt(params, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		// A null param means encrypt threw, so no request is sent.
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
