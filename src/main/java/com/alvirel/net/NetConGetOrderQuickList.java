/*
 * Fetches the quick-order entries shown on the order page for one order type and city. PostData
 * stores the OrderEnterBean and builds a comma-separated body from the city, the county and the
 * send type. It encrypts that body with a fixed key and hands it to the inherited posting logic.
 * ParseData turns each entry of the reply's CommonList into a HomeQuickBean, deriving an
 * unselected icon name and splitting the sub-labels. getOrderTypeName reads the stored bean, so it
 * returns an empty string until PostData has run.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.bean.HomeQuickBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下单页快捷下单
 *
 */
public class NetConGetOrderQuickList extends NetConnectionThread {

	List<HomeQuickBean> beanList = new ArrayList<>();

	OrderEnterBean mOrderBen;

	public NetConGetOrderQuickList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	/**
	 * <Data>1028,ActionType,City,Country,SendType,SubType</Data>
	 */
	public void PostData(OrderEnterBean cBen, String city, String country) {
		mOrderBen = cBen;
		String Data = "";
		StringBuffer buffer = new StringBuffer();
		buffer.append("1028,");
		// The ActionType field is always sent as 1 here.
		buffer.append(1 + ",");
		// City and county are URL-encoded before being joined into the comma-separated body.
		buffer.append(Utility.URLEncoder(city) + ",");
		buffer.append(Utility.URLEncoder(country) + ",");
		// Action type 0 with send type 5 is sent as send type 1; for example action 0, send 5, sub
		// 2, city A, county B gives "1028,1,A,B,1,2".
		if (cBen.getActionType() == 0 && cBen.getSendType() == 5) {
			buffer.append(1 + ",");
		} else {
			buffer.append(cBen.getSendType() + ",");
		}
		buffer.append(cBen.getSubSendType());
		try {
			Data = QQCrypterAll.encrypt(buffer.toString(), "REQUEST_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(Data)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", Data));
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
					1, params);
		} else {
			mCallback.onFailure(this,
					BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		JSONObject body = jo.getJSONObject("Body");
		JSONArray cuJsonArray = body.optJSONArray("CommonList");
		for (int i = 0; i < cuJsonArray.length(); i++) {
			HomeQuickBean mBean = new HomeQuickBean();
			// jo is reused for each entry, because the outer response object is not needed once
			// Body has been read.
			jo = cuJsonArray.getJSONObject(i);
			int Id = jo.optInt("Id");
			String Title = jo.optString("Title");
			String Describe = jo.optString("Describe");
			String Icon = jo.optString("Icon");

			mBean.setId(Id);
			mBean.setTitle(Title);
			mBean.setDescribe(Describe);
			mBean.setIcon(Icon);
			// 未选中图标：把图标名里的 1 换成 0
			String newString = "";
			try {
				if (!TextUtils.isEmpty(Icon)) {
					if (Icon.contains("1.png")) {
						newString = Icon.replace("1.png", "0.png");
					} else if (Icon.contains("1.jpg")) {
						newString = Icon.replace("1.jpg", "0.jpg");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mBean.setUnSelectIcon(newString);
			String SonLabel = jo.optString("SonLabel");
			mBean.setSonLabel(SonLabel);
			// SonLabel is split on the literal "($)", so "Fast($)Safe" gives ["Fast", "Safe"]; an
			// empty SonLabel leaves the note list unset.
			if (SonLabel.length() > 0) {
				String[] notes = SonLabel.split("\\(\\$\\)");
				mBean.setNoteLists(Arrays.asList(notes));
			}
			beanList.add(mBean);
		}

		return super.ParseData(mCode);
	}

	public List<HomeQuickBean> getBeanList() {
		return beanList;
	}

	public String getOrderTypeName() {
		return mOrderBen != null ? mOrderBen.getName() : "";
	}

}
