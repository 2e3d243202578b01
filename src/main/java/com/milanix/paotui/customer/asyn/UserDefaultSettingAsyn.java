/*
 * Sends one user preference change, given as a key and a value, and rewrites the locally stored
 * setting when the server does not confirm it. The payload is "2023,key,value", encrypted with the
 * application's key. doInBackground stores the key and value in fields so that onPostExecute, on
 * the UI thread, knows which setting to rewrite. Any state other than 1, including 2, rewrites
 * that setting, redraws SettingActivity when it is the context, and shows the result message.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SettingActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 设置常见属性1,2,3
 * 
 */
public class UserDefaultSettingAsyn extends AsyncTask<String, Integer, ResultCode> {
	private ProgressDialog progressDialog;
	Context mContext;
	BaseApplication app;
	/**
	 * Copied from execute's two arguments and read back in onPostExecute to choose the setting to
	 * rewrite.
	 */
	String key, value;

	public UserDefaultSettingAsyn(Context context) {
		this.mContext = context;
		app = (BaseApplication) mContext.getApplicationContext();

	}

	@Override
	protected ResultCode doInBackground(String... req) {
		ResultCode mResultCode = new ResultCode();
		try {
			key = req[0];
			// Two arguments are required; a missing second one throws inside the try and gives
			// state 0 with the generic error.
			value = req[1];
			String ContentData = QQCrypterAll.encrypt(
					"2023" + "," + req[0]
							+ "," + req[1], app.getNewKey());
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
						jObject.optJSONObject("Body");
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
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		// The dialog can be cancelled with back, but not by a touch outside it.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(Utility.getView(mContext, "正在设置，请稍候..."));

	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() != 1) {

			// Example: key "1" sent with value "0" sets incubator to "1", and key "3" with value
			// "0" sets the speak flag to 1.
			if ("1".equals(key)) {
				app.setIncubator("0".equals(value) ? "1" : "0");
			} else if ("2".equals(key)) {
				app.setCallMeWithTake("0".equals(value) ? "0" : "1");
			} else if ("3".equals(key)) {
				app.getBaseUserInfoConfig().setIsSpeakOrderState(
						"0".equals(value) ? 1 : 0);
			}
			if (mContext instanceof SettingActivity) {
				((SettingActivity) mContext).initBaoWen_DaRaoValues();
			}
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
		// Runs for every outcome, after any rewrite and toast.
		Utility.dismissDialog(progressDialog);

	}

}
