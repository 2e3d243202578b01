/*
 * Loads one feedback entry's problem name and detail. PostData encrypts the fixed code 7006 and
 * the feedback ID with the user's key and posts them to the feedback URL, or reports an encryption
 * error to the callback. ParseData reads the Body string as JSON, and ParseXML copies the two
 * fields out for the getters.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Description:查看反馈详情
 * <p>
 */
public class NetConGetFeedbackDetail extends NetConnectionThread {

	/**
	 * Both stay empty strings until a Body is parsed; optString also gives empty strings for
	 * missing keys.
	 */
	String problemName = "";
	String problemDetail = "";

	public NetConGetFeedbackDetail(Context mContext, FRequestCallBack callback) {
		super(mContext, true, false, "正在加载,请稍后.....", callback);
	}

	public void PostData(String feedBackID) {
		String param = null;

		try {
			// For feedback ID 15, the plain text before encryption is 7006,15.
			param = QQCrypterAll.encrypt("7006" + "," + feedBackID,
					this.mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e1) {
			param = null;
			e1.printStackTrace();
		}

		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(this.mApplication.getBaseAppConfig().getFeedBackUrl(), 1, params);
		} else {
			if (this.mCallback != null)
				this.mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			// Body arrives as a string holding JSON, so it is parsed a second time here.
			JSONObject bodyJson = new JSONObject(object.getString("Body"));
			ParseXML(bodyJson);
		}
		return super.ParseData(mCode);
	}

	private void ParseXML(JSONObject bodyJson) {
		problemName = bodyJson.optString("ProblemName");
		problemDetail = bodyJson.optString("ProblemDetail");
	}

	public String getProblemName() {
		return problemName;
	}

	public String getProblemDetail() {
		return problemDetail;
	}

}
