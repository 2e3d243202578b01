/*
 * Requests the user's in-progress orders and turns the response into OrderModel objects. PostData
 * encrypts a fixed request string with the user's key and posts it as the single "Data" field to
 * the user search URL. ParseData overrides the base hook: it fills beanList, stores TotalNum, and
 * copies GoingOrderNum into the user config before returning the superclass's result. Callers read
 * the results through the getters after the callback fires.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * (获取正在进行中的订单)
 */
public class NetConnectionGetGoingOrder extends NetConnectionThread {
	BaseApplication mApp;

	int totalNum = 0;

	public NetConnectionGetGoingOrder(Context context,
                                      FRequestCallBack mCallback) {
		super(context, false, false, "", mCallback);
		mApp = Utility.getBaseApplication(context);
		beanList = new ArrayList<OrderModel>();
	}

	public void PostData() {
		String param = "";
		try {
			// The exception is only printed, and the request below goes out with whatever param
			// holds.
			param = QQCrypterAll.encrypt("2059", mApp.getBaseUserConfig()
					.getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));
		super.PostData(mApp.getBaseAppConfig().getUserSearchUrl(),
				1, params);
	}

	List<OrderModel> beanList;

	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jsonObject = mCode.getJsonObject();
		if (!jsonObject.isNull("Body")) {
			JSONObject jo1 = jsonObject.optJSONObject("Body");
			JSONArray array = jo1.optJSONArray("UserGoingOrderItemList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				OrderModel bean = new OrderModel();
				String DriverJobNnumber = object
						.optString("DriverJobNnumber");
				int SendType = object.optInt("SendType");
				String DriverPhoto = object.optString("DriverPhoto");
				int CountDown = object.optInt("CountDown");
				int State = object.optInt("State");
				String OrderID = object.optString("OrderID");
				String DriverName = object.optString("DriverName");
				bean.setDriverJobNumber(DriverJobNnumber);
				bean.setSendType(SendType);
				bean.setPhoto(DriverPhoto);
				bean.setCountDownTime(CountDown);
				// Pairs the server's CountDown value with the local time of parsing, in
				// milliseconds since the epoch.
				bean.setRequestSystemTime(System.currentTimeMillis());
				bean.setState(State);
				bean.setOrderID(OrderID);
				bean.setDriverShortName(DriverName);
				beanList.add(bean);
			}

			// optInt makes this 0 when TotalNum is absent.
			totalNum = jo1.optInt("TotalNum");

			// The stored order count in the user config changes only when the key is present, so a
			// response without it leaves the previous value in place.
			if (jo1.has("GoingOrderNum")) {
				mApp.getBaseUserConfig().setOrderTotalNum(
						jo1.optString("GoingOrderNum"));
			}
		}
		// Returns whatever the superclass's ParseData yields for the same code once the list is
		// built.
		return super.ParseData(mCode);
	}

	public List<OrderModel> getBeanList() {
		return beanList;
	}

	public void setBeanList(List<OrderModel> beanList) {
		this.beanList = beanList;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

}
