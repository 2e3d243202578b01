/*
 * Submits a phone-number change in the background and, on success, loads the session data returned
 * by the server into BaseApplication. doInBackground joins a 2033 prefix and the first three
 * string arguments with commas, encrypts that with the app's current key and posts it as Data.
 * onPostExecute then calls changeSuc or setResultTip on a ChangephoneActivity. The progress dialog
 * built in onPreExecute is shared with HttpUtil.getResult and dismissed on every outcome.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ChangephoneActivity;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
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

public class ChangePhoneAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
    private BaseApplication app;
	private ProgressDialog progressDialog;
	public ChangePhoneAsyn(Context mContext) {
		this.mContext = mContext;
        app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode code = new ResultCode();
		try {
            // Needs at least three arguments: for "a", "b", "c" the plain request is "2033,a,b,c";
            // fewer arguments throw and end as state 0.
            OutLog.write("request=", "2033," + params[0] + "," + params[1] + "," + params[2]);
			String paramjson = QQCrypterAll.encrypt("2033," + params[0] + "," + params[1] + "," + params[2], app.getNewKey());
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			paramsValue.add(new BasicNameValuePair("Data", paramjson));
			
			String result = HttpUtil.getResult(paramsValue,
					app.getUserUrl(), mContext, progressDialog);
			// A raw "2" reply becomes state 2, which onPostExecute handles like any other failure.
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						// State is set to 1 before the body is read; if a later step throws, the
						// catch resets it to 0, but the app setters that already ran stay applied.
						code.setState(1);
                        if (!jo.isNull("Body")) {
                                JSONObject joBody = new JSONObject(jo.getString("Body"));
                                // Missing fields are stored as the given defaults: empty strings,
                                // or "0" for Incubator and CallMeWithTake.
                                app.setToken(joBody.optString("Token", ""));

                                //将活动状态刷新
                                HomeActivityIndexBean.UpdateActivityBean(app,joBody);
                                //获取极聊帐号密码
                                String strJIMUName = joBody.optString("JIMUName", "");
                                String strJIMUPwd = joBody.optString("JIMUPwd", "");
                                app.getBaseUserConfig().setJIMUName(strJIMUName);
                                app.getBaseUserConfig().setJIMUPwd(strJIMUPwd);
                                // The chat name and password just stored are passed straight to
                                // StartLoginJMessage, even when both are empty defaults.
                                app.StartLoginJMessage(strJIMUName, strJIMUPwd);

                                // NewKey replaces the key this request was encrypted with, so
                                // later requests from any task that reads app.getNewKey() use the
                                // new one.
                                app.setNewKey(joBody.optString("NewKey", ""));
                                app.setUUserId(joBody.optString("UserId", ""));
                                app.setIncubator(joBody.optString("Incubator", "0"));
                                app.setCallMeWithTake(joBody.optString("CallMeWithTake", "0"));

                                // IsSpeakOrderState is written only when present, so a reply
                                // without it keeps the earlier setting.
                                if(joBody.has("IsSpeakOrderState")) {
                                    app.getBaseUserInfoConfig().setIsSpeakOrderState(joBody.optInt("IsSpeakOrderState", 1));
                                }

                                // Unlike the surrounding fields, UserType has no default: a
                                // missing or non-integer value throws and the task ends as state
                                // 0.
                                app.setUserType(joBody.getInt("UserType"));
                                app.setUserGuid(joBody.optString("UserGuid","") );
                            }
                        }
					else {
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			// Any exception yields state 0 with the generic req_msg_erro text.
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
		// Success dismisses the dialog and calls changeSuc; states 0 and 2 both pass the message
		// to setResultTip, though doInBackground sets no message for state 2.
		if (result.getState() == 1) {
			Utility.dismissDialog(progressDialog);
			if(mContext instanceof ChangephoneActivity)
				((ChangephoneActivity)mContext).changeSuc();;
		}
		else
		{
			if(mContext instanceof ChangephoneActivity)
				((ChangephoneActivity)mContext).setResultTip(result.getMsg());
			Utility.dismissDialog(progressDialog);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground runs; back cancels it, a touch outside
		// does not.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog
				.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog
				.setContentView(Utility.getView(mContext, "处理中..."));
	}

}
