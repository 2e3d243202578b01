/*
 * Posts an encrypted registration-code request and reports the outcome to the screen that started
 * it. onPreExecute shows a progress dialog, doInBackground encrypts the request text, posts it as
 * the "Data" form field and maps the JSON reply into a ResultCode, and onPostExecute acts on that
 * code and then dismisses the dialog. The dialog field is shared by all three steps, which
 * AsyncTask runs in that order.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.activity.SubmitCodeActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.SubmitCodeReq;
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
 * 提交注册验证码
 * 
 */
public class SubmitCodeRegisterAsyn extends
		AsyncTask<SubmitCodeReq, Integer, ResultCode> {
	private Context mContext;
	private ProgressDialog progressDialog;
	private SubmitCodeReq req;
	private BaseApplication app;

	public SubmitCodeRegisterAsyn(Context mContext) {
		super();
		this.mContext = mContext;
		// The cast throws ClassCastException unless the application object is a BaseApplication.
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(SubmitCodeReq... appreq) {
		ResultCode code = new ResultCode();

		try {
			// Only the first argument is used; executing with no argument throws here and ends in
			// the generic error result below.
			req = appreq[0];
			OutLog.write("request=", req.toString());
			String req1 = QQCrypterAll.encrypt(req.toString(), "CRYPT_KEY_PLACEHOLDER");
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("Data", req1));
			String msgcent = HttpUtil.getResult(params,
					app.getBaseUrl(), mContext, progressDialog);
			// A raw reply of exactly "2" skips JSON parsing and yields state 2 with no message.
			if (msgcent.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(msgcent);

			if (!jo.isNull("State")) {
				// State is compared as text, so a JSON "1" or a numeric 1 both count as success;
				// any other value becomes state 0 with the server's Msg.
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
			// Any failure, such as a network error or malformed JSON, becomes state 0 with the
			// generic error text instead of being thrown.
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
			// The success callback is skipped when the caller is another kind of Context or the
			// activity is already finishing.
			if(mContext instanceof SubmitCodeActivity&&!((Activity)mContext).isFinishing()){
				((SubmitCodeActivity)mContext).onLoginSuccess();
			}
			// Push registration runs only once the application already holds a token.
			if (!TextUtils.isEmpty(app.getToken())) {
				app.RegisterPush();
			}
		} else {
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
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
		progressDialog.setContentView(Utility.getView(mContext, "正在验证，请稍候..."));
	}
}
