/*
 * Submits feedback to the feedback URL and, on success, opens or refreshes the feedback
 * conversation depending on which screen started the task. doInBackground encrypts the request
 * with the application's key, posts it and, when the reply carries a Body, stores the new item's
 * Id in PId. onPostExecute then reads PId together with the request kept in req to build the chat
 * intent. Both fields are written on the background thread and read afterwards on the UI thread,
 * an order AsyncTask provides.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.feedback.FeedbackChatActivity;
import com.alvirel.feedback.FeedbackPageActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.SubmitFeedBackReq;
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
 * 提交意见反馈
 * 
 */
public class SubmitFeedBackAsyn extends
		AsyncTask<SubmitFeedBackReq, Integer, ResultCode> {
	private Context mContext;
	private ProgressDialog progressDialog;
	private SubmitFeedBackReq req;
	private BaseApplication app;
	/**
	 * Stays empty unless a successful reply includes a Body with an Id, and an empty value stops
	 * the chat screen from opening.
	 */
	String PId = "";

	public SubmitFeedBackAsyn(Context mContext) {
		super();
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(SubmitFeedBackReq... appreq) {
		ResultCode code = new ResultCode();

		try {
			req = appreq[0];
			OutLog.write("request=", req.toString());
			String req1 = QQCrypterAll.encrypt(req.toString(), app.getNewKey());
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("Data", req1));
			String msgcent = HttpUtil.getResult(params,
					app.getFeedBackUrl(), mContext, progressDialog);
			// A bare "2" reply ends early with state 2 and no message.
			if (msgcent.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(msgcent);

			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					// Success leaves Msg unset because the UI shows a fixed success string
					// instead.
					code.setState(1);
					if (!jo.isNull("Body")) {
						// Body is read as text and parsed again, so it may arrive either as a
						// nested object or as a JSON-encoded string; optString gives "" when Id is
						// missing.
						jo = new JSONObject(jo.getString("Body"));
						PId = jo.optString("Id", "");
					}
				} else {
					code.setState(0);
					code.setMsg(jo.getString("Msg"));
				}
			} else {
				code.setState(0);
				code.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
			}
		} catch (Exception e) {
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
		if (result.getState() == 1) {
			// In both branches the dialog is dismissed before any toast or navigation.
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, R.string.success);
			// From the feedback form a reply Body of {"Id":"15"} opens FeedbackChatActivity with
			// extra id "15", and the form is then closed even when no Id came back.
			if (mContext instanceof FeedbackPageActivity) {
				if (!TextUtils.isEmpty(PId)) {
					Intent dIntent = new Intent(mContext,
							FeedbackChatActivity.class);
					dIntent.putExtra("OrderNo", req.getOrderID());
					dIntent.putExtra("OrderCode", req.getOrderCode());
					dIntent.putExtra("id", PId);
					dIntent.putExtra("OpinionSubject", req.getOpinionSubject());
					mContext.startActivity(dIntent);
				}
				((FeedbackPageActivity) mContext).finish();
			} else if (mContext instanceof OrderDetailActivity) {
				// From the order detail screen the chat opens in the same way, but the detail
				// screen stays open.
				if (!TextUtils.isEmpty(PId)) {
					Intent dIntent = new Intent(mContext,
							FeedbackChatActivity.class);
					dIntent.putExtra("OrderNo", req.getOrderID());
					dIntent.putExtra("OrderCode", req.getOrderCode());
					dIntent.putExtra("id", PId);
					dIntent.putExtra("OpinionSubject", req.getOpinionSubject());
					mContext.startActivity(dIntent);
				}
			}
			// This check sits outside the chain above, so a chat screen that submits feedback
			// reloads its own data in place.
			if(mContext instanceof FeedbackChatActivity){
				((FeedbackChatActivity)mContext).OnCallbakReloadData();
			}
		} else {
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(Utility.getView(mContext, "正在提交，请稍候..."));
	}
}
