/*
 * Fetches the customer's unpaid order in the background and hands it to the main sliding-menu
 * screen. onPreExecute shows a progress dialog. doInBackground encrypts the fixed request code
 * 2012 with the application's key, posts it as the Data parameter, and turns the reply into a
 * ResultCode plus the model field. onPostExecute then reads both on the UI thread. The model field
 * stays null whenever the reply carries no usable order.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderUnpayAsyn extends AsyncTask<String, Integer, ResultCode> {

	/**
	 * Created in onPreExecute, which runs before doInBackground, so the worker already has a
	 * dialog to hand to HttpUtil; every branch of onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialog;
	private Context mContext;
	private OrderModel model;
	private BaseApplication app;

	public GetOrderUnpayAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... arg0) {
		ResultCode result = new ResultCode();
		try {
			OutLog.write("request=", "2012");
			String jsonCode = QQCrypterAll.encrypt("2012", app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", jsonCode));
			String json = HttpUtil.getResult(params, app.getUserSearchUrl(),
					mContext, progressDialog);
			// A raw reply of exactly "2" is not JSON, so it is checked first and returned as state
			// 2 without parsing; any other non-JSON text throws below and ends as state 0.
			if (json.equals("2")) {
				result.setState(2);
				return result;
			}
			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("State")) {
				if ("1".equals(obj
						.getString("State"))) {
					result.setState(1);
					// State 1 without a Body still counts as success, but model stays null and
					// nothing is shown.
					if (!obj.isNull("Body")) {
						String body = obj.getString("Body");
						JSONObject bodyobj = new JSONObject(body);
						model = parseList(bodyobj);
					}
				} else {
					// getString throws if Msg is missing, which lands in the catch and gives the
					// generic error text instead.
					result.setState(0);
					result.setMsg(obj.getString("Msg"));
				}
			} else {
				result.setState(0);
				result.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			// Only MainSlidingMenuActivity receives the order; from any other context a successful
			// fetch just closes the dialog.
			if (mContext instanceof MainSlidingMenuActivity && model != null) {
				((MainSlidingMenuActivity) mContext).showUnpayOrder(model);
			}
			Utility.dismissDialog(progressDialog);
		} else if (result.getState() == 2) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		} else {
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// If showing the dialog throws, the exception is ignored and the request still runs.
		try {
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext,
					"正在获取，请稍候..."));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for an absent or empty Order id rather than a half-filled model. Missing fields
	 * fall back to defaults: a reply without Money gets price "12", without FreightMoney or
	 * GoodsMoney gets "0", and a missing State, Fee, SendType or PayType becomes 0.
	 */
	public static OrderModel parseList(JSONObject json) throws JSONException {
		if (json.optString("Order", "").equals("")) {
			// 如果订单id为空，则返回null
			return null;
		}
		OrderModel model = new OrderModel();
		model.setOrder(json.optString("Order", ""));
		model.setFabuTime(json.optString("PubTime", ""));
		model.setStAddress(json.optString("StartAddress", ""));
		model.setEnAddress(json.optString("Destination", ""));
		model.setPrice(json.optString("Money", "12"));
		model.setDistance(json.optString("Distance", ""));
		model.setReceiverPhone(json.optString("ReceiverPhone", ""));
		model.setSysTime(json.optString("SysTime", ""));
		model.setState(json.optInt("State", 0));
		model.setNote(json.optString("Note", ""));
		model.setFee(json.optInt("Fee", 0));
		model.setSendType(json.optInt("SendType", 0));
		model.setPayType(json.optInt("PayType", 0));
		model.setFreightMoney(json.optString("FreightMoney", "0"));
		model.setGoodsMoney(json.optString("GoodsMoney", "0"));
		return model;
	}
}
