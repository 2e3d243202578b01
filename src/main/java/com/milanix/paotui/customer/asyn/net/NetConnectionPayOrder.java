/*
 * Pays an order through one of several channels: it sends the encrypted payment request, reads the
 * channel parameters from the reply, then starts the matching payment flow and reports success.
 * PostData stores the PayMoneyReq and posts it to the business URL when the order type is 1,
 * otherwise to the user URL. ParseData hands the Body to ParseXML, which stores two messages on
 * the app config, records the order number and failed price tokens, and sets payType from the
 * request amounts. StartPay must follow a parsed reply, since it dispatches on payType and the
 * stored parameters; every channel's success ends in the static onPaySuccess.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvirel.bean.PayMoneyReq;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.util.PayUtils;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.fragment.OrderConfirmFragment;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**** 
 * 多种方式支付订单 
 * 
 */
public class NetConnectionPayOrder extends NetConnectionThread {
	/**
	 * Stays -1 until ParseXML runs; StartPay's last branch treats any unmatched value, -1
	 * included, as paid from the balance amount.
	 */
	private int payType = -1;
	private String recharge_url = "";
	private String NativePayUrl = "";
	private String UnionPayPara;
	private String CmbWebPayPara = "";
	private String CmbAppPayPara = "";
	private String order = "";
	private PayMoneyReq req;
	/**
	 * Only CMBPay receives this; it is null unless setFragment was called before StartPay.
	 */
	private OrderConfirmFragment mFragment;
	PayUtils payUtils;
	/**
	 * Holds one map per failed price token, with PriceToken and FailMsg keys; each parse appends
	 * to it and getErrorList exposes it.
	 */
	private List<Map<String, String>> errorList = new ArrayList<Map<String, String>>();
	private Activity mActivity;

	public NetConnectionPayOrder(Activity mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "正在生成订单，请稍候...", mCallback);
		this.mActivity = mContext;
	}

	/**
	 * req is kept because ParseXML, StartPay and the payment callbacks read its amounts and types
	 * later.
	 */
	public void PostData(final PayMoneyReq req) {
		this.req = req;
		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}

		// isEmpty rejects both the null left by a failed encrypt and an empty result, and either
		// way the callback gets an encrypt error.
		if (!TextUtils.isEmpty(param)) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			String urlString;
			if (req.getOrderType() == 1) {
				urlString = mApplication.getBaseAppConfig().getBussinessUrl();
			} else {
				urlString = mApplication.getBaseAppConfig().getUserUrl();
			}

			super.PostData(urlString, 1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject mJsonObject = mCode.getJsonObject();
		if (!mJsonObject.isNull("Body")) {
			JSONObject outer = new JSONObject(mJsonObject.getString("Body"));
			ParseXML(outer);
		}
		return super.ParseData(mCode);
	}

	private void ParseXML(JSONObject outer) throws Exception {
		String SheZhangMsg = outer.optString("SheZhangMsg");
		mApplication.getBaseAppConfig().setSheZhangMsg(SheZhangMsg);
		String SheZhangUrl = outer.optString("SheZhangUrl");
		mApplication.getBaseAppConfig().setSheZhangUrl(SheZhangUrl);
		// 支付订单号，包括多段支付
		order = outer.optString("Order", "");

		String FailPriceTokenList = outer.optString("FailPriceTokenList");
		// The token list arrives as a JSON string; if it is malformed, the error is printed, the
		// rest is skipped and any entries already added stay.
		if (!TextUtils.isEmpty(FailPriceTokenList)) {
			try {
				JSONArray mArray = new JSONArray(FailPriceTokenList);
				for (int i = 0; i < mArray.length(); i++) {
					JSONObject item = mArray.getJSONObject(i);
					String PriceToken = item.optString("PriceToken");
					String FailMsg = item.optString("FailMsg");
					Map<String, String> map = new HashMap<String, String>();
					map.put("PriceToken", PriceToken);
					map.put("FailMsg", FailMsg);
					errorList.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The first amount that is not "0", checked in the order Ali, Wx, NonSecret, Cmb, picks
		// the channel; AliPayMoney "0" and WxPayMoney "12.5" give payType 2 and read WzfPara. The
		// test compares text, so "0.00" counts as non-zero.
		if (!req.getAliPayMoney().equals("0")) {
			recharge_url = Utility.URLDecoder(outer.optString("OrderUrl", ""));
			payType = 1;
		} else if (!req.getWxPayMoney().equals("0")) {
			// Unlike the optString reads around it, getString throws when WzfPara is absent, and
			// that exception leaves ParseData.
			recharge_url = outer.getString("WzfPara");
			payType = 2;
		} else if (!req.getNonSecretPayMoney().equals("0")) {
			recharge_url = Utility.URLDecoder(outer.optString("OrderUrl", ""));
			// optString gives an empty string when UnionPayPara is absent, and parsing that
			// throws; a present value must be a JSON object before it is kept as text.
			JSONObject jo2 = new JSONObject(outer.optString("UnionPayPara"));
			UnionPayPara = jo2.toString();
			payType = 4;
		} else if (!req.getCmbPayMoney().equals("0")) {
			recharge_url = Utility.URLDecoder(outer.optString("OrderUrl", ""));
			NativePayUrl = Utility.URLDecoder(outer
					.optString("NativePayUrl", ""));
			CmbWebPayPara = outer.optString("CmbPayPara", "");
			CmbAppPayPara = outer.optString("CmbNativePayPara", "");
			payType = 11;
		} else {
			// When every channel amount is "0", the request's own pay type is used; onPaySuccess,
			// for example, shows an order-submitted message for types 5 and 6.
			payType = req.getPayType();
		}
	}

	public List<Map<String, String>> getErrorList() {
		return errorList;
	}

	/**
	 * Must run after ParseData. One PayUtils is reused per instance, and a fresh callback is
	 * registered before each launch.
	 */
	public void StartPay() {
		if (payUtils == null) {
			payUtils = new PayUtils(mActivity);
		}
		// The type is also written to a static field of PayUtils, which every PayUtils user
		// shares.
		PayUtils.PAY_TYPE=payType;
		if (payType == 1) {
			// 支付宝
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(req.getAliPayMoney());
				}

				@Override
				public void onFail(int code, String message) {

					// The dialog is shown only while the activity is not finishing.
					if (!mActivity.isFinishing()) {

						CommonDialog dialog = new CommonDialog(mActivity, 1);
						dialog.setCommonTitle("支付宝提示");
						dialog.setCommonContent(message.toString());
						dialog.show();

					}

				}
			});
			payUtils.AliPay(recharge_url);
		} else if (payType == 2) {
			// 微信或QQ钱包
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(req.getWxPayMoney());
				}

				@Override
				public void onFail(int code, String message) {
					if (!mActivity.isFinishing()) {

						CommonDialog dialog = new CommonDialog(mActivity, 1);
						dialog.setCommonTitle("微信提示");
						dialog.setCommonContent(message.toString());
						dialog.show();

					}

				}
			});

			payUtils.WeixinPay(recharge_url);

		} else if (payType == 4) {
			// 银联无密
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(req.getNonSecretPayMoney());
				}

				@Override
				public void onFail(int code, String message) {
					// Unlike the other channels, a failure here reaches the request callback as an
					// unknown-host code carrying the payment message, with no dialog.
					if (mCallback != null) {
						ResponseCode responseCode = ResponseCode.getUnknownHost();
						responseCode.setMessage(message);
						mCallback.onFailure(NetConnectionPayOrder.this,
								responseCode);
					}

				}
			});

			payUtils.UnionPay(UnionPayPara, recharge_url, order);
		} else if (payType == 11) {
			// 招商
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(req.getCmbPayMoney());
				}

				@Override
				public void onFail(int code, String message) {
					if (!mActivity.isFinishing()) {

						CommonDialog dialog = new CommonDialog(mActivity, 1);
						dialog.setCommonTitle("招商银行一网通");
						dialog.setCommonContent(message);
						dialog.show();

					}

				}
			});
			payUtils.CMBPay(mActivity, mFragment, NativePayUrl, recharge_url,
					CmbWebPayPara, CmbAppPayPara, order);

		} else {
			// No external flow is started: the balance amount is reported as paid at once.
			onPaySuccess(req.getBalancePayMoney());
		}
	}

	/**
	 * Feeds the static version with this instance's state; payMoney is the amount of the channel
	 * that succeeded.
	 */
	private void onPaySuccess(String payMoney) {
		onPaySuccess(payType, req.getPayMoneyType(), payMoney, mActivity,
				mApplication, order);
	}

	/**
	 * Shared success handling that needs no instance. It shows a message chosen by payType and
	 * logs the payment except for types 5 and 6. Only while the activity is not finishing does it
	 * broadcast payMoneyType, open the order detail screen for money types 0 and 4 after clearing
	 * the saved incomplete order, and close a FgbOrderConfirmActivity with RESULT_OK.
	 */
	public static void onPaySuccess(int payType, int payMoneyType,
			String payMoney, Activity mActivity, BaseApplication app,
			String orderid) {

	
		if (payType == 1) {
			// 支付宝
			Utility.toastGolbalMsg(mActivity, "支付成功");
		} else if (payType == 2) {
			// 微信或QQ钱包
			Utility.toastGolbalMsg(mActivity, "支付成功");
		} else if (payType == 4) {
			// 银联无密
			Utility.toastGolbalMsg(mActivity, "授权成功，等待扣款");
		} else if (payType == 11) {
			// 招商
			Utility.toastGolbalMsg(mActivity, "支付成功");
		} else if (payType == 5 || payType == 6) {
			Utility.toastGolbalMsg(mActivity, "订单已提交");
		} else {
			// 余额支付
			Utility.toastGolbalMsg(mActivity, "支付成功");
		}
		if (payType != 5 && payType != 6) {
			payMobclickStatistics(payMoney, orderid, app);
		}
		if (!mActivity.isFinishing()) {
			OrderConfirmFragment.sendLocalBroadcast(mActivity, payMoneyType);
			// payMoneyType 4 clears the saved order and opens the detail screen but skips the
			// "0049" statistics event, which only type 0 sends.
			if (payMoneyType == 0 || 4 == payMoneyType) {
				if (payMoneyType == 0) {
					Utility.statistics(mActivity, OrderConfirmFragment.class
							.getSimpleName(), OrderDetailActivity.class
							.getSimpleName(), "0049");
				}
				app.getBaseUserConfig().deleteIncompletedOrderInfo();
				Intent intent = new Intent(mActivity, OrderDetailActivity.class);
				intent.putExtra("back", false);
				intent.putExtra("showUUhose", true);
				intent.putExtra("order_id", orderid);
				intent.putExtra("showRecommend", true);
				mActivity.startActivity(intent);
			}
			if (mActivity instanceof FgbOrderConfirmActivity) {
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
		}
	}

	@Override
	public void StopThread() {

		// payUtils exists only after StartPay, so it is released first when present.
		if (payUtils != null) {
			payUtils.onDestroy();

		}
		super.StopThread();
	}

	/**
	 * Sends the amount, order id and user id under the "__finish_payment" event name.
	 */
	private static void payMobclickStatistics(String money, String order,
			BaseApplication app) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("amount", money);
		map.put("orderid", order);
		map.put("userid", app.getBaseUserConfig().getUUserId());
		Utility.MobclickStatistics(app, "__finish_payment", map);
	}

	public void setFragment(OrderConfirmFragment fragment) {
		this.mFragment = fragment;

	}

	/**
	 * Empty until a reply containing Order has been parsed.
	 */
	public String getOrder() {
		return order;
	}

}
