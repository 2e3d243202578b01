/*
 * Fetches the shop categories and stores each one as a map with CategoryID and Title keys.
 * PostData encrypts a fixed request string with a fixed key literal rather than the user's key. It
 * posts to the base URL instead of the user search URL. ParseData adds nothing when Body is
 * missing or not an object, or when Categorylist is missing.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetShopCategory extends NetConnectionThread {

	/**
	 * Appended to on every parse and never cleared.
	 */
	List<Map<String, String>> lists = new ArrayList<Map<String, String>>();

	public NetConnectionGetShopCategory(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}
	
	@Override
	public void PostData() {
		String param = null;
		try {
			param = QQCrypterAll.encrypt("1014,", "YOUR_SECRET_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(), 1,
					params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject body = mCode.getJsonObject().optJSONObject("Body");
		if (body != null) {
			JSONArray array = body.optJSONArray("Categorylist");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Map<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("CategoryID", object.optString("CategoryID"));
					// The server's CategoryName is stored under Title, so readers of getLists must
					// use that key.
					itemMap.put("Title", object.optString("CategoryName"));
					lists.add(itemMap);
				}
			}
		}
		return super.ParseData(mCode);
	}

	public List<Map<String, String>> getLists() {
		return lists;
	}

}
