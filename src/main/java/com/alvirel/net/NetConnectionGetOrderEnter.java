/*
 * Requests the special order-entry list for a city and district. postData encrypts the request
 * with the user's key and posts it, or reports an encryption error to the callback. ParseData
 * replaces beans with the parsed Body.SendTypeList and stores the same list in the app config.
 */
package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetOrderEnter extends NetConnectionThread {
	
	/**
	 * Data：1:城市 2：区
	 * 
	 * @param mContext
	 * @param mCallback
	 */
	public NetConnectionGetOrderEnter(
			Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "",
				mCallback);
	}
	
	public void postData(String cityName,String district){
		String param = null;
		try {
			// City and district follow the request code, comma separated; city A and district B
			// give "2057,A,B". An exception leaves param null, which leads to the encryption-error
			// callback.
			param = QQCrypterAll.encrypt("2057,"+cityName+","+district, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	
	/**
	 * Starts empty. It is replaced, not appended to, on each parse that finds a SendTypeList, and
	 * stays unchanged when Body or the list is null.
	 */
	private List<OrderEnterBean> beans = new ArrayList<OrderEnterBean>();

	public List<OrderEnterBean> getBeans() {
		return beans;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject jsonObject = mCode.getJsonObject();
		if (!jsonObject.isNull("Body")) {
			// Body is re-read from its string form; org.json's getString converts a nested object
			// to its JSON text, so Body parses whether it arrives as an object or as a string.
			JSONObject jo1 = new JSONObject(jsonObject.getString("Body"));
			if (!jo1.isNull("SendTypeList")) {
				beans = OrderEnterBean.parseSendTypeList(jo1.getString("SendTypeList"));
				mApplication.getBaseAppConfig().setOrderSpecialEnterList(beans);
			}
		}
		return super.ParseData(mCode);
	}

}
