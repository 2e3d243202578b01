/*
 * Sends an order cancel or delete request in the background and reports the outcome to the screen
 * that started it. onPreExecute shows a progress dialog first. doInBackground takes the
 * CancelOrderReq, encrypts its toString() with the app's current key, posts it as the Data field
 * to the user URL and turns the reply into a ResultCode. onPostExecute dismisses the dialog and
 * reacts according to the state and the concrete type of the Context. The dialog field is shared
 * by all three steps and is also handed to HttpUtil.getResult.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.feedback.FeedbackPageActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CancelOrderActivity;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderDeletePopWindow;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CancelOrderAsyn extends AsyncTask<CancelOrderReq, Integer, ResultCode> {
	private CancelOrderReq req;
	private Context mContext;
	private ProgressDialog progressDialog;
	private BaseApplication app;
	/**
	 * Filled from the reply body's DropOrderMoneyBackNote on success; optString gives an empty
	 * string when that key is absent.
	 */
	private String DropOrderMoneyBackNote;

	private OrderDeletePopWindow mOrderDeletePopWindow;
	/**
	 * The cast throws if the application object is not a BaseApplication; the Context kept here is
	 * what onPostExecute inspects to choose its follow-up.
	 */
	public CancelOrderAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(CancelOrderReq... params) {
		ResultCode code = new ResultCode();
		try {
			// Only the first request is used; an empty params array throws, which the catch below
			// turns into state 0.
			req = params[0];
			OutLog.write("request=", req.toString());
			String paramjson = QQCrypterAll.encrypt(req.toString(),
					app.getNewKey());
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			paramsValue.add(new BasicNameValuePair("Data", paramjson));
			String result = HttpUtil.getResult(paramsValue, app.getUserUrl(),
					mContext, progressDialog);
			// A raw reply of exactly "2" maps to state 2 without JSON parsing; any other text must
			// be a JSON object whose State of "1" means success.
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						if (!jo.isNull("Body")) {
							JSONObject joBody = new JSONObject(
									jo.getString("Body"));
							if (joBody != null) {
								DropOrderMoneyBackNote = joBody
										.optString("DropOrderMoneyBackNote");
							}
						}
						code.setState(1);
					} else {
						// A State other than "1" copies the server's Msg; if Msg is missing,
						// getString throws and the catch supplies the generic req_msg_erro text
						// instead.
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			// Any failure (network, JSON or a missing key) ends as state 0 with the generic error
			// resource, so onPostExecute always receives a ResultCode.
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// On success the Context type picks the follow-up: the order detail screen closes, the
		// order list refreshes, and any other screen gets the cancel toast, with the feedback page
		// closing and the cancel screen told through CancelSuccess.
		if (result.getState() == 1) {
			if(mContext instanceof OrderDetailActivity){
				Utility.dismissDialog(progressDialog);
				Utility.toastGolbalMsg(mContext,"删除订单成功");
				((OrderDetailActivity)mContext).finish();
			}else if(mContext instanceof MyOrderActivity){
				Utility.dismissDialog(progressDialog);
				Utility.toastGolbalMsg(mContext,"删除订单成功");//删除订单成功
				((MyOrderActivity)mContext).refreshList();
			}
			else{
				Utility.dismissDialog(progressDialog);
				Utility.toastGolbalMsg(mContext,"取消订单成功");
				if(mContext instanceof FeedbackPageActivity){
					((FeedbackPageActivity)mContext).finish();
				}else if (mContext instanceof CancelOrderActivity) {
					((CancelOrderActivity)mContext).CancelSuccess();
				}
			}
		} else if (result.getState() == 2) {
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext,result.getMsg());
		} else if (result.getState() == 0) {
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext,result.getMsg());
		}
		else
		{
			// Any state other than 1, 2 or 0 only dismisses the dialog.
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog exists by the time it is
		// passed to HttpUtil.getResult; back cancels it, a touch outside does not.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog
				.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Called after show() so it replaces the content the dialog builds when first shown.
		progressDialog
				.setContentView(Utility.getView(mContext, "处理中..."));
	}

	/**
	 * Returns this so the setter can be chained before execute.
	 */
	public CancelOrderAsyn setmOrderDeletePopWindow(
			OrderDeletePopWindow mOrderDeletePopWindow) {
		this.mOrderDeletePopWindow = mOrderDeletePopWindow;
		return this;
	}
}
