/*
 * Fetches an earlier order for a repeat order and opens the order form prefilled with its data.
 * doInBackground sends "2045," plus the given identifier, encrypted, to the user search URL. On
 * State "1" it parses Body through parseList into the mBean field, which onPostExecute reads on
 * the UI thread. The send type decides which screen opens and which extras it gets. States 0 and 2
 * only show the message and close the dialog.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再来一单 获取订单数据
 * 
 */
public class WantNewOrderAsyn extends AsyncTask<String, Integer, ResultCode> {
	private ProgressDialog progressDialog;
	private Context mContext;
	private BaseApplication app;

	/**
	 * Set only when the reply has State 1 and a non-null Body; otherwise it stays null, which
	 * onPostExecute reports as an invalid order.
	 */
	private NewOrderBean mBean;

	public WantNewOrderAsyn(Context context) {
		this.mContext = context;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... req) {
		ResultCode mResultCode = new ResultCode();
		try {
			String ContentData = QQCrypterAll.encrypt(
					"2045" + "," + req[0], app.getNewKey());

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Data", ContentData));

			String msg = HttpUtil.getResult(pairs, app.getUserSearchUrl(),
					mContext, progressDialog);

			if (msg.equals("2")) {
				mResultCode.setState(2);
			} else {
				JSONObject jObject = new JSONObject(msg);
				if (!jObject.isNull("State")) {
					if ("1".equals(jObject
							.getString("State"))) {
						// State 1 is set before parsing, so an exception from parseList is caught
						// below and overwrites it with 0.
						mResultCode.setState(1);
						if (!jObject.isNull("Body")) {
							mBean = parseList(new JSONObject(jObject
									.getString("Body")));
						}
					} else {
						mResultCode.setState(0);
						mResultCode.setMsg(jObject.getString("Msg"));
					}
				} else {
					mResultCode.setState(0);
					mResultCode
							.setMsg(mContext.getResources().getString(
									R.string.req_msg_erro));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mResultCode.setState(0);
			mResultCode.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}

		return mResultCode;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {

			Utility.dismissDialog(progressDialog);
			if (mBean != null) {

				Intent intent;
				int sendType = mBean.getSendType();

				// Send types 4, 6, 7 and 8 open FgbQueueAddInfoActivity and every other type opens
				// AddInfoFragment; type 5 also gets the isNearBuy extra.
				if (sendType == 4 || sendType == 7 || sendType == 6
						|| sendType == 8) {
					intent = new Intent(mContext, FgbQueueAddInfoActivity.class);
				} else {
					intent = new Intent(mContext, AddInfoFragment.class);
				}
				if (sendType == 5) {
					intent.putExtra("isNearBuy", true);
				}

				// Type 6 keeps the queue screen chosen above but is passed on as 7, e.g. a stored
				// 6 reaches FgbQueueAddInfoActivity with SendType 7.
				if (sendType == 6) {
					sendType = 7;
				}
				intent.putExtra("NewOrderBean", mBean);
				intent.putExtra("SendType", sendType);
				mContext.startActivity(intent);
			} else {
				Utility.toastGolbalMsg(mContext, "订单无效");
				Log.e("Finals", "再来一单失败");
			}
		} else if (result.getState() == 2) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		} else {
			Utility.toastGolbalMsg(mContext, result.getMsg());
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
		// An exception from showing the dialog is only printed, so the request still runs.
		try {
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext,
					"正在获取，请稍候..."));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/****
	 * 解析数据
	 * 
	 * @param object
	 */
	private NewOrderBean parseList(JSONObject object) throws JSONException {

		// Missing keys fall back to the opt defaults: 0 for ints and coordinates, and an empty
		// string for text fields.
		NewOrderBean mBean = new NewOrderBean();

		// 订单类型
		mBean.setOrderType(object.optInt("OrderType"));
		// 物品类型
		mBean.setGoodsType(object.optString("GoodsType"));
		// 备注
		mBean.setNote(object.optString("Note"));

		mBean.setSpecialType(object.optInt("SpecialType"));
		// 跑腿类型
		mBean.setSendType(object.optInt("SendType"));

		// 起始地址
		mBean.setStartAddress(object.optString("StartAddress"));
		// 目的地
		mBean.setEndAddress(object.optString("EndAddress"));
		mBean.setGoodsMoney(object.optInt("GoodsMoney"));
		// 收货人电话
		String ReceiverPhone = object.optString("ReceiverPhone");
		// Spaces are stripped, so a stored "138 0000 0000" becomes "13800000000"; the sender phone
		// below gets the same treatment.
		ReceiverPhone = ReceiverPhone.replace(" ", "");
		mBean.setReceiverPhone(ReceiverPhone);

		// 发货人电话
		String UserPhone = object.optString("UserPhone");
		UserPhone = UserPhone.replace(" ", "");
		mBean.setUserPhone(UserPhone);

		// 代收款
		mBean.setCollectingMoney(object.optInt("CollectingMoney"));
		// 预约时间
		mBean.setSubscribeTime(object.optString("SubscribeTime"));
		// 预约结束时间
		mBean.setSubscribeEndTime(object.optString("SubscribeEndTime"));

		// 起点经纬度
		mBean.setStartX(object.optDouble("StartX", 0));
		mBean.setStartY(object.optDouble("StartY", 0));

		// 终点经纬度
		mBean.setEndX(object.optDouble("EndX", 0));
		mBean.setEndY(object.optDouble("EndY", 0));
		// 城市ID
		mBean.setCityID(object.optInt("CityID"));

		// 城市名称
		PriceRuleItem mItem = app.getBaseAppConfig().getPriceRuleItem(
				String.valueOf(mBean.getCityID()));

		// If the lookup yields null, this line throws, and doInBackground turns that into state 0
		// with the generic error.
		mBean.setCityName(mItem.getCityName());

		return mBean;
	}

}
