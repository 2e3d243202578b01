/*
 * Fetches an order's live tracking data and writes it into an OrderModel the caller already holds.
 * PostData sends the request through the background path with the callback, while PostDataSyn
 * returns the response code directly. Both encrypt the order id with the user's current key.
 * ParseData then fills driver details, location and State on the stored model, records whether
 * State changed, and copies driver photo, name and job number into a MyOrderItem when one was
 * supplied.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConGetOrderTrace extends NetConnectionThread
{
	OrderModel orderModel;
	String OrderID;
	MyOrderItem myOrderItem;
	/**
	 * This is true only when the latest parse found a State different from the one the model held
	 * before that parse.
	 */
	boolean isOrderStateChange = false;

	public NetConGetOrderTrace(Context mContext, boolean isShowProgress,
			FRequestCallBack mCallback)
	{
		super(mContext, isShowProgress, false, "正在获取，请稍候...", mCallback);
	}

	public void PostData(OrderModel orderModel, String order_id)
	{
		PostData(orderModel, order_id, null);
	}

	/**
	 * orderModel must be non-null because ParseData reads and updates it when the reply arrives.
	 */
	public void PostData(OrderModel orderModel, String order_id,
			MyOrderItem myOrderItem)
	{
		this.orderModel = orderModel;
		OrderID = order_id;
		this.myOrderItem = myOrderItem;
		String param = null;
		try
		{
			param = QQCrypterAll.encrypt(
					"2011" + ","
							+ order_id, mApplication
							.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else if (mCallback != null)
			mCallback.onFailure(this, ResponseCode.getEncryptError());
	}

	/**
	 * When encryption fails this returns the encrypt error code instead of calling the callback,
	 * so a caller such as NetConGetOrderDetial can check it inline.
	 */
	public ResponseCode PostDataSyn(OrderModel orderModel, String order_id)
	{
		this.orderModel = orderModel;
		OrderID = order_id;
		String param = null;
		try
		{
			param = QQCrypterAll.encrypt(
					"2011" + ","
							+ order_id, mApplication
							.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			return super.PostDataSyn(
					mApplication.getBaseAppConfig().getUserSearchUrl(), 1,
					params);
		} else
			return ResponseCode.getEncryptError();
	}

	@Override
	protected ResponseCode ParseData(ResponseCode m_code) throws Exception
	{
		JSONObject jo = m_code.getJsonObject();
		if (jo != null)
		{
			if (!jo.isNull("Body"))
			{
				JSONObject body = jo.optJSONObject("Body");
				// State is read before and after parsing. For example, 3 before and 4 after sets
				// the flag true. A reply without State writes 0 through optInt, which counts as a
				// change unless State was already 0.
				int old_state = orderModel.getState();
				parseOrderList(body, orderModel);
				int new_state = orderModel.getState();
				if (old_state != new_state)
					isOrderStateChange = true;
				else
					isOrderStateChange = false;

				if (myOrderItem != null)
				{
					myOrderItem.setDriverHeader(orderModel.getPhoto());
					myOrderItem.setDriverName(orderModel.getDriverShortName());
					myOrderItem.setDriverJobNumber(orderModel.getJobNumber());
				}
			}
		}
		return super.ParseData(m_code);
	}

	public OrderModel getOrderModel()
	{
		return orderModel;
	}

	public MyOrderItem getMyOrderItem()
	{
		return myOrderItem;
	}

	public boolean isOrderStateChange()
	{
		return isOrderStateChange;
	}

	/**
	 * Overwrites fields on the given model instead of creating a new one. Absent keys become empty
	 * strings, 0, or NaN for StarLevel.
	 */
	public static void parseOrderList(JSONObject jo, OrderModel model)
	{
		model.setDriverShortName(jo.optString("RealName"));
		model.setJobNumber(jo.optString("JobNumber"));
		model.setStarLevel(jo.optDouble("StarLevel"));
		model.setPhoto(jo.optString("Photo"));
		model.setDriverID(jo.optString("DriverID"));
		String point = jo.optString("Point");
		// Strips the point text wrapper, so POINT(108.9 34.2) becomes 108.9 34.2.
		point = point.replace("POINT(", "");
		point = point.replace(")", "");
		model.setPoint(point);
		model.setDriverMobile(jo.optString("DriverMobile"));
		model.setTotalFinishNum(jo.optInt("TotalFinishNum"));
		model.setState(jo.optInt("State"));
		model.setPointLocation(jo.optString("PointLocation"));
		model.setPushDriverNum(jo.optInt("PushDriverNum"));
		model.setSpeedFormula(jo.optString("SpeedFormula"));
		model.setState1Note(jo.optString("State1Note"));
		model.setSysTime(jo.optString("SysTime"));
		model.setDriverType(jo.optInt("DriverType"));
		model.setServiceScore(jo.optString("ServiceScore"));
		model.setFirstPay(jo.optString("FirstPay"));
		model.setDriverRobXY(jo.optString("DriverRobXY"));
		model.setTimeNote(jo.optString("TimeNote"));
		model.setDriverLocus(jo.optString("DriverLocus"));
		model.setIsOfficeDriver(jo.optInt("IsOfficeDriver", 0));
		model.setHomeServiceFeeNote(jo.optString("HomeServiceFeeNote"));
	}
}
