/*
 * Fetches the invite SMS text from the server, stores it on BaseApplication, and on success opens
 * the contact picker in InviteActivity. The request carries only the code "2036" and ignores any
 * arguments passed to execute. The fetched text is not returned through ResultCode; it reaches the
 * rest of the app only through setUserRecommendUserSMS.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.InviteActivity;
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

public class GetSmsAsyn extends AsyncTask<String, Integer, ResultCode> {
	/**
	 * An Activity rather than a plain Context, so getApplication() and isFinishing() are
	 * available.
	 */
	private Activity mContext;
	private ProgressDialog progressDialog;
	private BaseApplication app;

	public GetSmsAsyn(Activity mContext) {
		super();
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplication();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			OutLog.write("request=", "2036");
			String Key = app.getNewKey();

			// No parameters are appended, so the values in reqs are never read.
			String ordinaryDatas = "2036";
			String getData = QQCrypterAll.encrypt(ordinaryDatas, Key);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", getData));

			String result = HttpUtil.getResult(nameValuePairs,
					app.getUserSearchUrl(), mContext, progressDialog);
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.isNull("State")) {
					String states = jsonObject.getString("State");
					if ("1".equals(states)) {
						code.setState(1);
						if (!jsonObject.isNull("Body")) {
							// Body is read with optString and parsed again. A missing
							// RecommendUserSMS key stores "" on the application.
							JSONObject body = new JSONObject(jsonObject
									.optString("Body"));
							// invite SMS text to send to contacts
							String inviteText = body.optString("RecommendUserSMS");
							app.setUserRecommendUserSMS(inviteText);
						}
					} else {
						code.setState(0);
						code.setMsg(jsonObject.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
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
			Utility.dismissDialog(progressDialog);
			// The dialog is dismissed before OpenContact. The contact step is skipped if the
			// activity is finishing or is not an InviteActivity.
			if(!mContext.isFinishing()&&mContext instanceof InviteActivity){
				((InviteActivity) mContext).OpenContact();
			}
		} else if (result.getState() == 0) {
			// State 2 matches neither branch, so no toast is shown and the dialog is not dismissed
			// here.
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
			progressDialog.setContentView(Utility.getView(mContext, "正在提交信息，请稍候..."));
		}
	}

}
