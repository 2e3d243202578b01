/*
 * Sends a solved or unsolved answer for one feedback item. onPreExecute shows a progress dialog.
 * doInBackground logs and encrypts the ID and IsSolve pair, posts it and maps the JSON reply to a
 * ResultCode. onPostExecute closes the dialog and toasts a message. On success it asks
 * FeedbackChatActivity to reload. progressDialog is set in onPreExecute before doInBackground
 * passes it to HttpUtil.
 */
package com.alvirel.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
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
 * 确认解决
 */
public class UpFeedbackResolveAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;
	/**
	 * Created in onPreExecute on the UI thread, then handed to HttpUtil.getResult and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;

    public UpFeedbackResolveAsyn(Context context) {
		this.mContext = context;
		app = (BaseApplication) context.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			// reqs[0] is the item ID and reqs[1] the IsSolve value. For example, ID 15 with
			// IsSolve 1 gives the plaintext "7005,15,1".
			String ID = reqs[0];
			String IsSolve = reqs[1];
            OutLog.write("request=","7005," + ID+","+ IsSolve);
			String param = QQCrypterAll.encrypt("7005," + ID+","+ IsSolve,
					app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", param));
			String result = HttpUtil.getResult(params, app.getFeedBackUrl(),
					mContext, progressDialog);

			// A bare "2" from HttpUtil becomes state 2 without parsing.
			if (result.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(result);
			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					code.setState(1);
					// The success message defaults to empty, so onPostExecute falls back to the
					// generic success string.
					code.setMsg(jo.optString("Msg",""));
				} else {
					code.setState(0);
					code.setMsg(jo.getString("Msg"));
				}
			} else {
				code.setState(0);
				code.setMsg(mContext.getResources()
						.getString(R.string.req_msg_erro));
			}
		} catch (Exception e) {
			// Any exception ends as state 0 with the generic error message.
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources()
					.getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);

		if (result.getState() == 1) {
			Utility.dismissDialog(progressDialog);
			// Empty server text shows R.string.success. Otherwise the server's own message is
			// toasted.
			if(TextUtils.isEmpty(result.getMsg())){
				Utility.toastGolbalMsg(mContext, R.string.success);
			}else{
				Utility.toastGolbalMsg(mContext, result.getMsg());
			}

			// Only the chat screen reloads. Other callers just see the toast.
			if (mContext instanceof FeedbackChatActivity) {
				((FeedbackChatActivity) mContext).OnCallbakReloadData();
			}
		} else {
			// Every other state closes the dialog and toasts the message stored in result.
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		// Back can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// After show, the default content is replaced with a view from Utility holding the
		// "submitting, please wait" text.
		progressDialog.setContentView(Utility
				.getView(mContext, "正在提交，请稍候..."));
	}
}
