/*
 * Submits user feedback built from a SubmitFeedBackReq to the feedback URL, encrypting the
 * request's string form with the user's key. The Id in the reply's Body is kept as PId, and the
 * order id, order code and subject getters read back from the stored request.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.req.SubmitFeedBackReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**** 
 * 提交意见反馈 
 * 
 */
public class NetConnectionSubmitFeedBack extends NetConnectionThread {
	SubmitFeedBackReq req;
	String PId = "";

	public NetConnectionSubmitFeedBack(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交，请稍候...", mCallback);
	}

	public void PostData(SubmitFeedBackReq req) {
		// Stored for the getters below; calling them before PostData throws a NullPointerException
		// because req is still null.
		this.req = req;
		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication
					.getBaseUserConfig().getNewKey());

		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		// A null param means encrypt threw, so no request is sent.
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getFeedBackUrl(), 1,
					params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject mJsonObject = mCode.getJsonObject();
		if (!mJsonObject.isNull("Body")) {
			JSONObject outer = new JSONObject(mJsonObject.getString("Body"));

			// Empty when Id is absent, and stays empty when the reply has no Body.
			PId = outer.optString("Id", "");
		}
		return super.ParseData(mCode);
	}

	public String getPId() {
		return PId;
	}

	public String getOrderID() {
		return req.getOrderID();
	}

	public String getOrderCode() {
		return req.getOrderCode();
	}

	public String getOpinionSubject() {
		return req.getOpinionSubject();
	}

}
