/*
 * Requests one page of collection records for the current user and turns the reply into
 * PayCollectionRecorder objects. PostData joins a fixed leading code with the page index and size,
 * encrypts the text with the user's key and posts it as the Data field. If encryption fails,
 * nothing is sent and the callback's onFailure gets an encrypt error. ParseData reads the
 * CollectItem array from the Body and appends one record per element to the list that
 * getCollections returns, then hands the code to the inherited parser.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.model.PayCollectionRecorder;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**** 
 * 获取收款记录 
 * 
 */
public class NetConnectionPayCollectionRecoder extends NetConnectionThread {
	/**
	 * Only ParseData fills this list, and nothing here clears it, so a reused instance keeps
	 * earlier pages' records ahead of new ones.
	 */
	private ArrayList<PayCollectionRecorder> Collections = new ArrayList<PayCollectionRecorder>();

	public NetConnectionPayCollectionRecoder(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "处理中...", mCallback);
	}
	
	/**
	 * The payload is "2041,PageIndex,PageSize"; page 2 with size 20 becomes "2041,2,20" before
	 * encryption.
	 */
	public void PostData(int PageIndex, int PageSize) {
		String param = null;
		try {
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append("2041");
			mStringBuffer.append(",");
			mStringBuffer.append(PageIndex);
			mStringBuffer.append(",");
			mStringBuffer.append(PageSize);
			param = QQCrypterAll.encrypt(mStringBuffer.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		// A null param means encrypt threw, so no request is sent.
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
	
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject mJsonObject = mCode.getJsonObject();
		if (!mJsonObject.isNull("Body")) {
			// Body carries JSON as a string, so it is parsed a second time into its own object.
			JSONObject outer = new JSONObject(mJsonObject.getString("Body"));
			// 收款记录
			JSONArray addresslist = outer.optJSONArray("CollectItem");
			// A missing CollectItem leaves the list unchanged instead of failing.
			if (addresslist != null) {
				for (int i = 0; i < addresslist.length(); i++) {
					JSONObject item = addresslist.getJSONObject(i);
					PayCollectionRecorder myRecorderItem = new PayCollectionRecorder();
					// Absent text fields become empty strings and an absent State becomes 0, so a
					// record is built even from a sparse item.
					myRecorderItem.setOrderID(item.optString("OrderID", ""));
					myRecorderItem.setOrderCode(item.optString("OrderCode", ""));
					myRecorderItem.setCollectMoney(item.optString("CollectMoney", ""));
					myRecorderItem.setAddTime(item.optString("AddTime", ""));
					myRecorderItem.setState(item.optInt("State", 0));
					Collections.add(myRecorderItem);
				}
			}
		}
		return super.ParseData(mCode);
	}

	public ArrayList<PayCollectionRecorder> getCollections() {
		return Collections;
	}
	
	
}
