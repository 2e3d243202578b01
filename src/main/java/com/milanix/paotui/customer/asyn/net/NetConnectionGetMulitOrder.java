/*
 * Retrieves the orders grouped under one order ID and builds MulitOrderItem objects from them.
 * PostData encrypts a fixed code joined with the order ID using the user's key and posts it as the
 * single "Data" field. ParseData reads OrderList from the Body, which is a JSON string. It copies
 * each field as a string, stamps every item with one shared local time, and appends the items to
 * mList, which getMulitOrderItems returns.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.milanix.paotui.customer.model.MulitOrderItem;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取多订单列表
 */
public class NetConnectionGetMulitOrder extends NetConnectionThread {

	public NetConnectionGetMulitOrder(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	List<MulitOrderItem> mList = new ArrayList<MulitOrderItem>();

	/**
	 * 获取多订单列表
	 */
	public void PostData(String orderId) {
		super.PostData();
		String param = "";
		try {
			// Example: orderId "X9" gives the plaintext "2021,X9". If encryption throws, param
			// stays empty and the request is still posted.
			param = QQCrypterAll.encrypt("2021" + "," + orderId,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));
		super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
				1, params);
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			JSONObject body = new JSONObject(object.getString("Body"));
			JSONArray orderArray = body.optJSONArray("OrderList");
			// Computed once per response, so all items from one response carry the same SysTime
			// string.
			String sysTime = getCurrentLocalTime();
			// A missing OrderList only writes an info log; no items are added and the superclass
			// result is still returned.
			if (orderArray != null) {
				for (int i = 0; i < orderArray.length(); i++) {
					JSONObject itemJsonObject = orderArray.getJSONObject(i);

					String StartAddress = itemJsonObject
							.optString("StartAddress");
					String Destination = itemJsonObject
							.optString("Destination");
					// Every field, including Money and State, is read as a string, and a missing
					// key becomes an empty string.
					String Money = itemJsonObject.optString("Money");
					String Order = itemJsonObject.optString("Order");
					String Distance = itemJsonObject.optString("Distance");
					String Note = itemJsonObject.optString("Note");
					String SendType = itemJsonObject.optString("SendType");
					String ReceiverPhone = itemJsonObject
							.optString("ReceiverPhone");
					String State = itemJsonObject.optString("State");
					// The response key "Code" is stored as the item's receive code.
					String receiveCode = itemJsonObject.optString("Code");
					String addTime = itemJsonObject.optString("AddTime");

					MulitOrderItem item = new MulitOrderItem();
					item.setStartAddress(StartAddress);
					item.setDestination(Destination);
					item.setMoney(Money);
					item.setOrder(Order);
					item.setDistance(Distance);
					item.setNote(Note);
					item.setSendType(SendType);
					item.setReceiverPhone(ReceiverPhone);
					item.setState(State);
					item.setReceiveCode(receiveCode);
					item.setAddTime(addTime);
					item.setSysTime(sysTime);
					mList.add(item);
				}

			} else {
				Log.i("Finals", "orderArray== NULL");
			}
		}
		return super.ParseData(mCode);
	}

	/**
	 * Formats the current device time to minute precision with the pattern yyyy-MM-dd HH:mm in the
	 * default time zone; if formatting throws, it returns the empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentLocalTime() {
		String sysTime = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
			Date mDate = new Date(System.currentTimeMillis());
			sysTime = (df.format(mDate));// 格式化当前系统时间
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sysTime;
	}

	public List<MulitOrderItem> getMulitOrderItems() {
		return mList;
	}

}
