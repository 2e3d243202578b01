/*
 * Requests custom content for a city, county and send type, then saves the returned Body in app
 * config along with the time it was saved. postDataAsyn keeps the request so ParseData can key the
 * saved content by its fields. It then encrypts the request text with the user's key and posts it
 * through PostDataSyn, returning that result. No callback is set.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConGetCustomContent extends NetConnectionThread {

	/**
	 * Has to be set before ParseData runs, because its fields key the saved content.
	 */
	private CustomContentReq mReq;

	public NetConGetCustomContent(Context context) {
		super(context, false, true, "", null);
	}

	public ResponseCode postDataAsyn(CustomContentReq req) {
		this.mReq = req;
		ResponseCode mCode;
		String param = null;

		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e1) {
			param = null;
			e1.printStackTrace();
		}

		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			mCode = super.PostDataSyn(this.mApplication.getBaseAppConfig().getUserSearchUrl(), 1,
					params);
		} else {
			// An encryption failure returns an error code without a network call.
			mCode = ResponseCode.getEncryptError();
		}
		return mCode;
	}


	// 解析数据
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		// 解析json请求返回数据
		JSONObject jo = mCode.getJsonObject();

		if (jo != null && jo.has("Body")) {
			// 保存定制内容
			mApplication.getBaseAppConfig().saveCustomContentBean(mReq.sendType,mReq.subSendType,jo.getString("Body"),mReq.city,mReq.county);
			// 保存定制内容的最后一次更新时间
			mApplication.getBaseAppConfig().setCustomContentSaveDate(System.currentTimeMillis());
		}

		return super.ParseData(mCode);
	}

	/**
	 * 获取定制单内容必要参数
	 *
	 */
	public static class CustomContentReq {

		String city;
		String county;
		String sendType;
		String subSendType;

		public CustomContentReq(String city, String county, String sendType, String subSendType) {
			this.city = city;
			this.county = county;
			this.sendType = sendType;
			this.subSendType = subSendType;
		}

		@Override
		public String toString() {
			// The fields are comma-separated with the fixed code 2053 first and are not
			// URL-encoded. For example, sendType 1 and subSendType 2 give
			// 2053,1,2,<city>,<county>.
			StringBuffer buffer = new StringBuffer();
			buffer.append("2053");
			buffer.append(",");
			buffer.append(sendType);
			buffer.append(",");
			buffer.append(subSendType);
			buffer.append(",");
			buffer.append(city);
			buffer.append(",");
			buffer.append(county);
			return buffer.toString();
		}
	}
}
