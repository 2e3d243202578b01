/*
 * Sends a CargoOnRoadReq, encrypted with the application's key, through HttpUtil.getResult to the
 * user URL, then refreshes the view that started it. doInBackground maps the reply to a
 * ResultCode: a bare "2" gives state 2, a JSON State of "1" gives 1, and any other State gives 0
 * with Msg. onPostExecute first closes the optional completion dialog. On success it then reloads
 * OrderDetailActivity or the attached adapter. The adapter and the dialog are read only in
 * onPostExecute, so they must be set before the task finishes.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.CargoOnRoadReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.FAlertDialog;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 更新货物途中状态
 * 
 */
public class UpdateOrderState extends
		AsyncTask<CargoOnRoadReq, Integer, ResultCode> {
	private ProgressDialog progressDialog;
	Context mContext;
	BaseApplication app;
	/**
	 * Refreshed after success only when the context is not an OrderDetailActivity; if it is still
	 * null, nothing is refreshed.
	 */
	OrderListViewAdapter adapter;
	FAlertDialog completeOrderDialog;

	public UpdateOrderState(Context context) {
		this.mContext = context;
		app = (BaseApplication) mContext.getApplicationContext();

	}

	@Override
	protected ResultCode doInBackground(CargoOnRoadReq... req) {
		ResultCode mResultCode = new ResultCode();
		try {
			CargoOnRoadReq mReq = req[0];
			OutLog.write("request=",mReq.toString());
			// The request's toString is the whole plain payload, so its format decides what the
			// server receives.
			String ContentData = QQCrypterAll.encrypt(mReq.toString(),
					app.getNewKey());

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Data", ContentData));

			String msg = HttpUtil.getResult(pairs, app.getUserUrl(), mContext,progressDialog);

			if (msg.equals("2")) {
				mResultCode.setState(2);
			} else {
				JSONObject jObject = new JSONObject(msg);
				if (!jObject.isNull("State")) {
					if ("1".equals(jObject
							.getString("State"))) {
						mResultCode.setState(1);
					} else {
						mResultCode.setState(0);
						mResultCode.setMsg(jObject.getString("Msg"));
					}
				} else {
					mResultCode.setState(0);
					mResultCode.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mResultCode.setState(0);
			mResultCode
					.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		return mResultCode;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// Dismissed before the result is checked, so the confirmation dialog closes on success and
		// on failure alike.
		if (completeOrderDialog != null) {
			completeOrderDialog.dismiss();
		}
		if (result.getState() == 1) {

			Utility.dismissDialog(progressDialog);

			if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).GetOrderDetial(false);
			} else {
				if (adapter != null) {
					adapter.UpdateData();
				}
			}

		} else if (result.getState() == 0) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext,
					"正在提交信息，请稍候..."));
		}

	}

	public OrderListViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(OrderListViewAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Returns this so the dialog can be set in the same chained expression that calls execute.
	 */
	public UpdateOrderState setCompleteOrderDialog(
			FAlertDialog completeOrderDialog) {
		this.completeOrderDialog = completeOrderDialog;

		return this;
	}
}
