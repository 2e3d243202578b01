/*
 * Loads one order's full detail, then chains further synchronous requests inside the same parse
 * step to bring related data up to date. PostData encrypts the order id and posts it. ParseData
 * builds an OrderModel with parseList, runs the order trace request on that same model, refreshes
 * the city configuration when its version differs, and for SendType 10 may fetch custom content.
 * Each later step runs only if the code so far counts as success, and the code returned is that of
 * the last request made. StopThread stops and drops the three helper connections before stopping
 * this one.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConGetOrderDetial extends NetConnectionThread
{
	OrderModel orderModel;
	String OrderID;

	/**
	 * These helper connections are created together with this one. The city config helper shares
	 * this connection's callback, while the trace helper is given none.
	 */
	NetConGetOrderTrace netConGetOrderTrace;
	NetConGetCustomContent netConGetCustomContent;
	NetConGetCityConfig netConGetCityConfig;

	public NetConGetOrderDetial(Context mContext, boolean isShowProgress,
			FRequestCallBack mCallback)
	{
		super(mContext, isShowProgress, false, "正在获取，请稍候...", mCallback);
		netConGetOrderTrace = new NetConGetOrderTrace(mContext, isShowProgress,
				null);
		netConGetCustomContent = new NetConGetCustomContent(mContext);
		netConGetCityConfig = new NetConGetCityConfig(mContext, mCallback);
	}

	public void PostData(String order_id)
	{
		// OrderID is stored before encryption so the trace step in ParseData can send it again.
		OrderID = order_id;
		String param = null;
		try
		{
			param = QQCrypterAll.encrypt(
					"2003" + ","
							+ order_id, mApplication
							.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// If encryption fails, the post is skipped and the encrypt error goes to the callback, if
		// there is one.
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else if (mCallback != null)
			mCallback.onFailure(this, ResponseCode.getEncryptError());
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
				orderModel = parseList(body, mApplication);
				// An order with State -1 skips the trace request, and m_code keeps this detail
				// response for the checks below. Otherwise the trace request receives this same
				// orderModel, and its parse writes driver and state fields into it.
				if (orderModel.getState() != -1)
				{
					m_code = netConGetOrderTrace.PostDataSyn(orderModel,
							OrderID);
				}
				// A failed trace code stops both the city config step and the custom content step,
				// and it becomes the returned code.
				if (NetConnectionThread.IsResultSuccess(m_code))
				{
					// 获取城市配置
					PriceRuleItem item = mApplication.getBaseAppConfig()
							.getPriceRuleItem(orderModel.getCityName());
					// A refresh happens only when a local price rule exists for the city and its
					// version differs from the order's. For example, local ConfigVer 3 against
					// order CityConfigVer 2 sends a request built from the city id and 3, with 2
					// passed alongside. A missing rule or equal versions leave m_code untouched.
					if (item != null
							&& item.getConfigVer() != orderModel
									.getCityConfigVer())
					{
						NetConGetCityConfig.CityConfigReq cityConfigReq = new NetConGetCityConfig.CityConfigReq(
								orderModel.getCityID(), "", "",
								item.getConfigVer());
						m_code = netConGetCityConfig.PostDataSyn(cityConfigReq,
								orderModel.getCityConfigVer());
					}
				}

				// Only SendType 10 orders reach this step. Utility.isGetCustomContent decides from
				// the current time, type, subtype and city whether to fetch, and the fetch result
				// replaces m_code.
				if ((NetConnectionThread.IsResultSuccess(m_code))
						&& orderModel.getSendType() == 10)
				{

					boolean canGetCustomContent = Utility
							.isGetCustomContent(mApplication, System.currentTimeMillis(),
									orderModel.getSendType() + "",
									orderModel.getSubSendType() + "",
									orderModel.getCityName(), "");
					if (canGetCustomContent && netConGetCustomContent != null)
					{
						NetConGetCustomContent.CustomContentReq customReq = new NetConGetCustomContent.CustomContentReq(
								orderModel.getCityName(), "",
								orderModel.getSendType() + "",
								orderModel.getSubSendType() + "");
						m_code = netConGetCustomContent.postDataAsyn(customReq);
					}
				}
			}
		}
		// This is the code of the last request made, which is not always the detail response
		// itself.
		return m_code;
	}

	public String getOrderID()
	{
		return OrderID;
	}

	public OrderModel getOrderModel()
	{
		return orderModel;
	}

	/**
	 * Each helper is stopped and set to null before this thread stops, so a second StopThread call
	 * skips the helpers already stopped.
	 */
	@Override
	public void StopThread()
	{
		if (netConGetOrderTrace != null)
		{
			netConGetOrderTrace.StopThread();
			netConGetOrderTrace = null;
		}

		if (netConGetCityConfig != null)
		{
			netConGetCityConfig.StopThread();
			netConGetCityConfig = null;
		}

		if (netConGetCustomContent != null)
		{
			netConGetCustomContent.StopThread();
			netConGetCustomContent = null;
		}
		super.StopThread();
	}

	int commentType;

	public void setCommentType(int commentType)
	{
		this.commentType = commentType;
	}

	public int getCommentType()
	{
		return commentType;
	}

	/**
	 * Copies each Body key into a new OrderModel with opt getters, so absent keys take the given
	 * defaults instead of failing. Only the three button loops can throw JSONException, when an
	 * entry is not an object. Money is read twice: if it is absent, price becomes 12 and money
	 * becomes 0.
	 */
	public static OrderModel parseList(final JSONObject jo,
									   BaseApplication app) throws JSONException
	{
		OrderModel model = new OrderModel();
		
		model.setOrder(jo.optString("Order",""));
		model.setOrderID(jo.optString("OrderID"));
		model.setDriverJImId(jo.optString("DriverJImId", ""));
		model.setQRCodeStr(jo.optString("QRCode", ""));
		model.setStAddress(jo.optString("StartAddress", ""));
		model.setEnAddress(jo.optString("Destination", ""));
		model.setPrice(jo.optString("Money", "12"));
		model.setFabuTime(jo.optString("PubTime", ""));
		model.setAccepTime(jo.optString("AccepTime", ""));
		model.setPickupTime(jo.optString("TakeTime", ""));
		model.setReceiverPhone(jo.optString("ReceiverPhone", ""));
		model.setFromPhone(jo.optString("FromPhone"));
		model.setAccepPhone(jo.optString("AcceptPhone", ""));
		model.setDropNote(jo.optString("DropNote", ""));
		model.setGoodsType(jo.optString("GoodsType", ""));
		model.setState(jo.optInt("State", 0));
		model.setNote(jo.optString("Note", ""));
		model.setDistance(jo.optString("Distance", ""));
		model.setDriverJobNumber(jo.optString("DriverJobNumber", ""));
		model.setDriverName(jo.optString("DriverName", ""));
		model.setExpectedArriveTime(jo.optString("ExpectedArriveTime", ""));
		model.setExpectedFinishTime(jo.optString("ExpectedFinishTime", ""));
		model.setPayType(jo.optInt("PayType", 0));

		model.setState4Time(jo.optString("State4Time", ""));
		model.setState5Time(jo.optString("State5Time", ""));
		model.setState6Time(jo.optString("State6Time", ""));
		model.setState10Time(jo.optString("State10Time", ""));
		model.setState9Time(jo.optString("State9Time", ""));
		model.setQueueOvertimeMoney(jo.optString("QueueOvertimeMoney"));

		// Praise arrives as text, and anything Integer.parseInt rejects, such as 4.5, leaves it at
		// 0.
		int PraiseInt = 0;
		try
		{
			PraiseInt = Integer
					.parseInt(jo.optString("Praise", "0"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		model.setPraise(PraiseInt);
		model.setMoney(jo.optString("Money", "0"));
		model.setFreightMoney(jo.optString("FreightMoney", "0"));
		model.setGoodsMoney(jo.optString("GoodsMoney", "0"));
		model.setSendType(jo.optInt("SendType", 0));
		model.setMultOrderNum(jo.optInt("MultOrderNum", 1));
		model.setTopParentOrderCode(jo.optString("TopParentOrderCode", ""));

		model.setIsSubscribe(jo.optInt("IsSubscribe"));
		model.setSubscribeTime(jo.optString("SubscribeTime"));

		model.setSubscribeType(jo.optInt("SubscribeType"));
		model.setAddUUCoin(jo.optString("AddUUCoin", ""));

		model.setTouBaoMoney(jo.optDouble("TouBaoMoney", 0D));
		model.setElapsedTime(jo.optString("ElapsedTime"));
		model.setTotalPriceOff(jo.optString("TotalPriceOff"));
		model.setNeedShareOrder(jo.optInt("NeedShareOrder"));

		model.setSendReceiveType(jo.optInt("SendReceiveType"));
		// 是否显示分享
		model.setShowSharePage(jo.optInt("ShowSharePage"));

		model.setCityID(jo.optInt("CityID"));

		model.setDropDialogNote(jo.optString("DropDialogNote"));
		model.setCollectionMoney(jo.optDouble("CollectMoney", 0D));
		model.setIsUUQBuy(jo.optInt("IsUUQBuy", 0));
		model.setSubcribeEndTime(jo.optString("SubscribeEndTime"));

		model.setNeedShareOrderNumReward(jo.optInt("NeedShareOrderNumReward",1));
		model.setMaxOnlinePayGoodsMoney(jo.optString("MaxOnlinePayGoodsMoney","0"));
		model.setIsPayGoodsMoney(jo.optInt("IsPayGoodsMoney"));

		model.setLineUpTimeInfo(jo.optString("lineUpTimeInfo"));
		model.setCompletePay(jo.optInt("PayComplete"));
		// optDouble without a default gives NaN when NeedPayMoney is absent, unlike the amounts
		// above that default to 0.
		model.setNeedPayMoney(jo.optDouble("NeedPayMoney"));

		model.setIsFinishButtonShow(jo.optInt("IsFinishButtonShow", 0));

		model.setUUHelpTime(jo.optInt("QueueDuration"));
		model.setCountDownTime(jo.optInt("CountDown"));// 用于计算排队的还剩多长时间
		model.setRequestSystemTime(System.currentTimeMillis());// 用于计算当请求时的系统时间

		model.setQueueTotalAddTime(jo.optLong("QueueTotalAddTime"));
		model.setQueueTotalAddMoney(jo.optLong("QueueTotalAddMoney"));

		model.setDriverRobXY(jo.optString("DriverRobXY"));
		model.setPayNum(jo.optInt("PayNum"));
		model.setDropOrderMoneyNote(jo.optString("DropOrderMoneyBackNote"));
		model.setVerCode(jo.optString("VerCode"));
		model.setOnlineFee(jo.optString("OnlineFee"));
		model.setRewardMoney(jo.optDouble("RewardMoney", 0D));
		model.setRewardTitle(jo.optString("RewardTitle"));
		model.setRewardPic(jo.optString("RewardPic"));
		model.setGoodsWeightName(jo.optString("GoodsWeightName"));

		model.setCityName(jo.optString("CityName"));
		// The default -1 marks a missing version, and this value is compared with the local rule
		// version in ParseData.
		model.setCityConfigVer(jo.optInt("CityConfigVer", -1));

		model.setElapsedTimeNote(jo.optString("ElapsedTimeNote", ""));
		// The reply key is spelled SubsendType with a lower-case s, unlike SubSendName below.
		model.setSubSendType(jo.optInt("SubsendType", 0));
		model.setSubSendName(jo.optString("SubSendName"));

		// 设置自定再支付信息
		model.setCustomAgainPayInfo(jo.optString("CustomAgainPayInfo", ""));
		model.setReceiverIsUser(jo.optInt("ReceiverIsUser"));

		//时间优惠信息
		model.setIdleTimePriceOff(jo.optDouble("IdleTimePriceOff", 0D));
		//分享免单信息
		model.setShareFreeOrdersUrl(jo.optInt("ShareFreeOrdersUrl",0));
		model.setShareFreeOrdersTitle(jo.optString("ShareFreeOrdersTitle"));
		model.setShareFreeOrdersInfoUrl(jo.optString("ShareFreeOrdersInfoUrl"));

		// Each button array, when present, maps element by element into an array of the same
		// length. An absent key leaves that model field unset.
		JSONArray shareFreeButtonArray = jo.optJSONArray("ShareFreeOrdersButton");
		if(shareFreeButtonArray!=null)
		{
			OrderModel.ShareFreeButtonModel[] shareFreeButtonList = new OrderModel.ShareFreeButtonModel[shareFreeButtonArray.length()];
			for (int i = 0; i < shareFreeButtonArray.length(); i++)
			{
				shareFreeButtonList[i] = OrderModel.ShareFreeButtonModel.parseJson(shareFreeButtonArray.getJSONObject(i));
			}
			model.setShareFreeOrdersButton(shareFreeButtonList);
		}


		model.setShowShareTitle(jo.optString("ShowShareTitle"));
		model.setShowShareNote(jo.optString("ShowShareNote"));
		JSONArray ShowShareButton = jo.optJSONArray("ShowShareButton");
		if(ShowShareButton!=null)
		{
			OrderModel.ShareFreeButtonModel[] ShowShareButtonList = new OrderModel.ShareFreeButtonModel[ShowShareButton.length()];
			for (int i = 0; i < ShowShareButton.length(); i++)
			{
				ShowShareButtonList[i] = OrderModel.ShareFreeButtonModel.parseJson(ShowShareButton.getJSONObject(i));
			}
			model.setShowShareButton(ShowShareButtonList);
		}

		//发红包
		model.setSendRedPacketImgUrl(jo.optString("SendRedPacketImgUrl"));

		JSONArray SendRedPacketButton = jo.optJSONArray("SendRedPacketButton");
		if(SendRedPacketButton!=null)
		{
			OrderModel.ShareFreeButtonModel[] SendRedPacketButtonList = new OrderModel.ShareFreeButtonModel[SendRedPacketButton.length()];
			for (int i = 0; i < SendRedPacketButton.length(); i++)
			{
				SendRedPacketButtonList[i] = OrderModel.ShareFreeButtonModel.parseJson(SendRedPacketButton.getJSONObject(i));
			}
			model.setSendRedPacketButton(SendRedPacketButtonList);
		}

		model.setShowDriverClothingCheck(jo.optInt("ShowDriverClothingCheck",0));
		
		return model;
	}
}
