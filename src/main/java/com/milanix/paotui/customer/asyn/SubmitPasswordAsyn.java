/*
 * Sets the account password for a mobile number and can log in straight afterwards. execute takes
 * mobile, password and an optional type. doInBackground encrypts the comma-joined text
 * "1022,mobile,password", posts it and maps the JSON reply to a ResultCode. For type 2 it replaces
 * that result with the one LoginAsyn produces on the same background thread. onPostExecute picks
 * the toast and notifies ZRegisterActivity.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ZRegisterActivity;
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
 * 提交密码
 *
 */
public class SubmitPasswordAsyn extends AsyncTask<String, Integer, ResultCode> {
	private ProgressDialog progressDialog;
	private String mobile;
	private String password;
	private BaseApplication app;

	private Context mContext;

	public SubmitPasswordAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode code = new ResultCode();

		try {
			// Two arguments are required; with fewer, the index access throws and the task ends in
			// the generic error result.
			mobile = params[0];
			password = params[1];
			// The log line masks the password with asterisks.
			OutLog.write("request=",
					"1022" + "," + mobile + ","
							+ "******");
			String req = QQCrypterAll.encrypt("1022"
					+ "," + mobile + "," + password, "CRYPT_KEY_PLACEHOLDER");
			List<NameValuePair> lValuePairs = new ArrayList<>();
			lValuePairs.add(new BasicNameValuePair("Data", req));
			String msgcent = HttpUtil.getResult(lValuePairs,
					app.getBaseUrl(), mContext, progressDialog);
			if (msgcent.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(msgcent);

			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					code.setState(1);
					code.setMsg(jo.getString("Msg"));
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
		// optional third argument: type 2 logs in right after the password is set
		int integer = 3;
		try {
			try {
				// A missing or non-numeric third argument is swallowed and leaves the default 3,
				// so no login follows; the arguments ("<mobile>", "<pw>", "2") give 2, which
				// triggers the login if the password step succeeded.
				integer = Integer.valueOf(params[2]);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		if (integer == 2 && code.getState() == 1) {
			// The login runs synchronously here, and its ResultCode, failure included, becomes
			// this task's result.
			code = new LoginAsyn(mContext).doInBackground(mobile, password);
		}

		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);

		if (result.getState() == 1) {
			// With an empty success Msg, the toast wording depends on whether the application
			// already holds a token.
			if (TextUtils.isEmpty(result.getMsg())) {
				if (TextUtils.isEmpty(app.getToken())) {
					Utility.toastGolbalMsg(mContext, "密码设置成功，请重新登录");
				} else {
					Utility.toastGolbalMsg(mContext, "密码设置成功");
				}
			} else {
				Utility.toastGolbalMsg(mContext, result.getMsg());
			}
			// Only ZRegisterActivity is told of success; other callers just see the toast.
			if(mContext instanceof ZRegisterActivity){
				((ZRegisterActivity)mContext).submitPswSuccess();
			}
		} else {
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
		// The dialog is dismissed after the toast on every outcome.
		Utility.dismissDialog(progressDialog);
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
