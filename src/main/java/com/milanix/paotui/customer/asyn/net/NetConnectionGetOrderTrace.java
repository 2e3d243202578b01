/*
 * Requests the state history of one order and collects each record as an OrderModel in beanList.
 * PostData encrypts the order id with the user's key and posts it. When the response arrives,
 * ParseData copies each record's State and StateTime, together with the SendType from Body, and
 * then calls the base ParseData.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单状态记录
 * 
 */
public class NetConnectionGetOrderTrace extends NetConnectionThread
{

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 * @param mCallback
	 */
	public NetConnectionGetOrderTrace(Context mContext,FRequestCallBack mCallback)
	{
		super(mContext, false, false, "",  mCallback);
	}
	/**
	 * 访问网络函数
	 * 
	 * @param OrderId
	 */
	public void PostData(String OrderId)
	{
		String param = "";
		try
		{
			// The request is a fixed code followed by the order id; for example, id "A1" gives
			// "2060,A1".
			String Request = String.format("2060,%s",
					 OrderId);
			param  = QQCrypterAll.encrypt(Request,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));
		super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),1, params);
	}
	/**
	 * Records are appended on every parse and never cleared here; setBeanList replaces the list
	 * that the next parse appends to.
	 */
	List<OrderModel> beanList = new ArrayList<OrderModel>();
	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception
	{
		JSONObject jsonObject = mCode.getJsonObject();
		if (!jsonObject.isNull("Body")) 
		{
			JSONObject jo1 = jsonObject.optJSONObject("Body");
			// SendType is read once from Body and copied onto every record, or 0 if it is missing.
			int SendType = jo1.optInt("SendType");
			JSONArray array = jo1.optJSONArray("OrderStateRecordList");
			for (int i = 0; i < array.length(); i++)
			{
				OrderModel model = new OrderModel();
				JSONObject object = array.getJSONObject(i);
				int State = object.optInt("State");
				String StateTime = object.optString("StateTime");
				model.setSendType(SendType);
				model.setState(State);
				model.setStateTime(StateTime);
				beanList.add(model);
			}
		}

		return super.ParseData(mCode);
	}
	public List<OrderModel> getBeanList() {
		return beanList;
	}
	public void setBeanList(List<OrderModel> beanList) {
		this.beanList = beanList;
	}

}
