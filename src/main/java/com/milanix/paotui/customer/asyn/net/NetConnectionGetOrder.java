/*
 * Fetches one page of the user's orders from the user search URL, turns each entry of the response
 * into a MyOrderItem, and may copy the page into a local order cache. PostData sends the request
 * asynchronously, while PostDataSyn blocks and returns the ResponseCode. Both record OrderState so
 * that ParseData can decide whether to save the total count. ParseData runs after the base class
 * receives the response: it fills list and totalNum, then hands off to the base ParseData. Callers
 * read the results through getList and getTotalNum, call CleanCache between requests if earlier
 * pages should not remain, and rely on StopThread to also shut down the SQLite helper.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.util.Log;

import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单数据的任务
 */
public class NetConnectionGetOrder extends NetConnectionThread
{
	/**
	 * Optional; when it is null, no order count, lookup or insert against the local cache happens.
	 */
	BaseSQLiteOperHelper mBaseSQLiteOperHelper = null;
	/**
	 * Set by PostData or PostDataSyn before the request is sent; ParseData compares it with "3".
	 */
	String OrderState;
	/**
	 * Holds the TotalNum string from the last parsed Body, or an empty string if that field was
	 * absent.
	 */
	String totalNum;

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 * @param mCallback
	 * @param mBaseSQLiteOperHelper
	 */
	public NetConnectionGetOrder(Context mContext,
			FRequestCallBack mCallback,
			BaseSQLiteOperHelper mBaseSQLiteOperHelper)
	{
		super(mContext, false, false, "", mCallback);
		this.mBaseSQLiteOperHelper = mBaseSQLiteOperHelper;
	}

	/**
	 * 访问网络函数
	 * 
	 * @param pageIndex
	 * @param OrderState
	 * @param SendType
	 * @param selectType
	 * @param SelectNote
	 * @param pageSize
	 */
	public void PostData(int pageIndex, String OrderState, String SendType,
			int selectType, String SelectNote, int pageSize)
	{
		// Saved before encrypting, so that ParseData sees the state of this request.
		this.OrderState = OrderState;
		String param = null;
		try
		{
			// The fields are joined by commas after a fixed leading code, and only SelectNote is
			// URL-encoded, so a comma inside another string would add fields. For example, page 1,
			// size 20, state "3", type "0", selectType 2 and an empty note give
			// "2032,1,20,3,0,2,".
			String Request = "2032," + pageIndex + "," + pageSize + ","
					+ OrderState + "," + SendType + "," + selectType + ","
					+ Utility.URLEncoder(SelectNote);
			param = QQCrypterAll.encrypt(Request,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			param = null;
			e.printStackTrace();
		}
		// If encryption failed, the callback gets an encrypt error instead of a request being
		// sent; with no callback, the call does nothing at all.
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else if (mCallback != null)
		{
			mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	/**
	 * 访问网络函数 阻塞运行
	 * 
	 * @param pageIndex
	 * @param OrderState
	 * @param SendType
	 * @param selectType
	 * @param SelectNote
	 * @param pageSize
	 */
	public ResponseCode PostDataSyn(int pageIndex, String OrderState, String SendType,
			int selectType, String SelectNote, int pageSize)
	{
		this.OrderState = OrderState;
		String param = null;
		try
		{
			String Request = "2032," + pageIndex + "," + pageSize + ","
					+ OrderState + "," + SendType + "," + selectType + ","
					+ Utility.URLEncoder(SelectNote);
			param = QQCrypterAll.encrypt(Request,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			param = null;
			e.printStackTrace();
		}
		// Unlike PostData, an encryption failure is returned here as the encrypt-error code rather
		// than passed to the callback.
		ResponseCode mResponseCode = null;
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			mResponseCode = super
					.PostDataSyn(mApplication.getBaseAppConfig()
							.getUserSearchUrl(), 1, params);
		} else
		{
			mResponseCode = ResponseCode.getEncryptError();
		}
		return mResponseCode;
	}

	/**
	 * When true, doInBackground waits 2000 ms before doing the base work; it must be set before
	 * the task starts.
	 */
	boolean NeedSleep = false;

	public void setNeedSleep(boolean needSleep)
	{
		NeedSleep = needSleep;
	}

	@Override
	protected ResponseCode doInBackground(String... params)
	{
		if (NeedSleep)
		{
			try
			{
				// An interrupt only prints the trace, and the request still runs.
				Thread.sleep(2000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return super.doInBackground(params);
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception
	{
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body"))
		{
			// Body is read as a string and parsed again, which accepts it either as nested JSON
			// text or as an object.
			JSONObject jo1 = new JSONObject(object.getString("Body"));
			totalNum = jo1.optString("TotalNum");
			// The count is stored in the user config only for state "3".
			if ("3".equals(OrderState))
			{
				mApplication.getBaseUserConfig().setOrderTotalNum(totalNum);
			}
			// One timestamp, formatted to the minute, is shared by every item of this page as its
			// SysTime; it stays empty if formatting fails.
			String sysTime = "";
			try
			{
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");//设置日期格式
				Date mDate = new Date(System.currentTimeMillis());
				sysTime = df.format(mDate);// 当前系统时间
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// getJSONArray throws when OrderList is missing, so ParseData fails for a Body without
			// it.
			JSONArray addresslist = jo1.getJSONArray("OrderList");
			// Unless a default is given, a missing string field becomes an empty string, a missing
			// int becomes 0 and a missing double becomes NaN.
			for (int i = 0; i < addresslist.length(); i++)
			{
				JSONObject item = addresslist.getJSONObject(i);
				MyOrderItem myOrderItem = new MyOrderItem();
				myOrderItem.setOrder(item.optString("OrderCode", ""));
				myOrderItem.setOrderID(item.optString("OrderID"));
				myOrderItem.setDriverJImId(item.optString("DriverJImId", ""));
				myOrderItem.setStartAddress(item.optString("StartAddress"));
				myOrderItem.setDestination(item.optString("Destination"));
				myOrderItem.setReceiverPhone(item.optString("ReceiverPhone"));
				myOrderItem.setMoney(item.optString("Money"));
				myOrderItem.setFee(item.optString("Fee"));
				myOrderItem.setDistance(item.optString("Distance"));
				myOrderItem.setNote(item.optString("Note"));
				myOrderItem.setSendType(item.optInt("SendType"));
				myOrderItem.setFreightMoney(item.optString("FreightMoney"));
				myOrderItem.setGoodsMoney(item.optString("GoodsMoney"));
				myOrderItem.setPayType(item.optInt("PayType"));
				myOrderItem.setPayTypeNote(item.optString("PayTypeNote"));
				myOrderItem.setIsSubscribe(item.optString("IsSubscribe"));
				myOrderItem.setSubscribeTime(item.optString("SubscribeTime"));
				myOrderItem.setSubscribeType(item.optString("SubscribeType"));
				myOrderItem.setAddTime(item.optString("AddTime"));
				myOrderItem.setState3Time(item.optString("State3Time"));
				myOrderItem.setState4Time(item.optString("State4Time"));
				myOrderItem.setState5Time(item.optString("State5Time"));
				myOrderItem.setState6Time(item.optString("State6Time"));
				myOrderItem.setState8Time(item.optString("State8Time"));
				myOrderItem.setState10Time(item.optString("State10Time"));
				myOrderItem.setFinishTime(item.optString("FinishTime"));
				myOrderItem.setState(item.optInt("State", 0));
				myOrderItem.setDriverID(item.optString("DriverID"));
				myOrderItem.setDriverHeader(item.optString("DriverHeader"));
				myOrderItem.setDriverStartLevel(item
						.optString("DriverStartLevel"));
				// Praise and NeedPayMoney become NaN when absent, while RewardMoney falls back to
				// 0.
				myOrderItem.setPraise(item.optDouble("Praise"));
				myOrderItem.setDriverName(item.optString("DriverName", ""));
				myOrderItem.setSendReceiveType(item.optInt("SendReceiveType"));
				myOrderItem.setFromPhone(item.optString("FromPhone"));
				// Defaults to 1 when absent.
				myOrderItem.setMultOrderNum(item.optInt("MultOrderNum", 1));
				myOrderItem.setAcceptPhone(item.optString("AcceptPhone"));
				// JSON keys do not always match the setter names: "Code" feeds ReceiveCode and
				// "PayComplete" feeds CompletePay, and "SubsendType" and "lineUpTimeInfo" keep
				// their own casing.
				myOrderItem.setReceiveCode(item.optString("Code"));
				myOrderItem.setIsUUQBuy(item.optInt("IsUUQBuy", 0));
				myOrderItem.setSubscribeEndTime(item
						.optString("SubscribeEndTime"));
				myOrderItem.setLineUpTimeInfo(item.optString("lineUpTimeInfo"));
				myOrderItem.setCompletePay(item.optInt("PayComplete"));
				myOrderItem.setNeedPayMoney(item.optDouble("NeedPayMoney"));
				myOrderItem.setIsFinishButtonShow(item
						.optInt("IsFinishButtonShow"));
				myOrderItem.setRewardMoney(item.optDouble("RewardMoney", 0));
				myOrderItem.setCityID(item.optInt("CityID"));
				myOrderItem.setThirdplatType(item.optInt("ThirdplatType"));
				myOrderItem.setThirdplatOrderCode(item
						.optString("ThirdplatOrderCode"));
				myOrderItem.setSubSendType(item.optInt("SubsendType"));
				myOrderItem.setCityName(item.optString("CityName"));
				myOrderItem.setSubSendName(item.optString("SubSendName"));
				myOrderItem.setSysTime(sysTime);
				myOrderItem.setIsOpenRedPacketByDriver(item.optInt("IsOpenRedPacketByDriver", 0));
				// Items are appended after any left from an earlier parse, because list is not
				// cleared here.
				list.add(myOrderItem);
			}
			//缓存最近几条订单
			int maxCacheOrderNum = mApplication.getBaseAppConfig().getCacheOrderMaxNum();
			long cacheNum = 0;
			if (mBaseSQLiteOperHelper != null)
			{
				cacheNum = mBaseSQLiteOperHelper.getCountOrder();
			}
			boolean isInsert = true;
			// A count equal to the maximum still inserts; only a count above the maximum triggers
			// the age check.
			if (cacheNum > maxCacheOrderNum)
			{   //缓存已超上限时，取缓存中0位置的订单，只有请求的订单都比它新才插入缓存表
				MyOrderItem lastOrder = null;
				if (mBaseSQLiteOperHelper != null)
				{
					lastOrder = mBaseSQLiteOperHelper
							.queryFirstOrLastOrderData(0);
				}
				if (lastOrder != null && list != null&&list.size()>0)
				{
					long lastOrderAddTime = FormatUtile
							.getStringToDateMinute(lastOrder.getAddTime());
					// Example: the cached order at position 0 was added at 10:30, and the fetched
					// orders at 10:45 and 10:20. Since 10:20 is not newer, the whole page is
					// skipped, not just that one order.
					for (int i = 0; i < list.size(); i++)
					{
						MyOrderItem current = list.get(i);
						if (lastOrderAddTime >= FormatUtile
								.getStringToDateMinute(current.getAddTime()))
						{
							isInsert = false;
							Log.d("Finals",
									"NetConnectionCacheOrderTask 缓存订单已经超了");
							break;
						}
					}
				}
			}
			// The whole list is inserted, including any items kept from earlier parses.
			if (mBaseSQLiteOperHelper != null && isInsert)
			{
				mBaseSQLiteOperHelper.insertOrderData(list);
			}
		}
		// The base ParseData runs even when Body is null.
		return super.ParseData(mCode);
	}

	/**
	 * Shared by ParseData and the getters. The same instance is returned, so callers see later
	 * appends and CleanCache.
	 */
	private List<MyOrderItem> list = new ArrayList<MyOrderItem>();

	public List<MyOrderItem> getList()
	{
		return list;
	}

	public void CleanCache()
	{
		if (list != null)
		{
			list.clear();
		}
	}

	@Override
	public void StopThread()
	{
		// The helper is shut down before the base stop, and the field still refers to it
		// afterward.
		if (mBaseSQLiteOperHelper != null)
		{
			mBaseSQLiteOperHelper.onDestory();
		}
		super.StopThread();
	}

	public String getTotalNum()
	{
		return totalNum;
	}
}
