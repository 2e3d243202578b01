/*
 * Sends param[0] after 2026, encrypted with the app's NewKey, to the user service while a progress
 * dialog is shown, then toasts the outcome. On success it notifies the adapter passed to
 * setMyAdapter, if any, through asynSuccess.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DriverListAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BindRunningManAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;
	private ProgressDialog progressDialog;
	/**
	 * This is optional: it stays null unless setMyAdapter is called before the task finishes, and
	 * a null adapter is simply skipped.
	 */
	DriverListAdapter mAdapter;

	public BindRunningManAsyn(Context context) {
		app = (BaseApplication) context.getApplicationContext();
		mContext = context;
	}

	public void setMyAdapter(DriverListAdapter DriverListAdapter) {
		mAdapter = DriverListAdapter;
	}

	@Override
	protected ResultCode doInBackground(String... param) {
		ResultCode result = new ResultCode();
		try {
			OutLog.write("2026", "2026");
			// param[0] is required; a missing value throws and ends as state 0 with the generic
			// error text.
			String sData = QQCrypterAll.encrypt("2026," + param[0], app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", sData));

			String sRet = HttpUtil.getResult(params, app.getUserUrl(), mContext, progressDialog);
			// A bare "2" reply becomes state 2, which takes the else branch in onPostExecute and
			// toasts result.getMsg().
			if (sRet.equals("2")) {
				result.setState(2);
			} else {
				JSONObject json = new JSONObject(sRet);

				if (!json.isNull("State")) {
					if ("1".equals(json.getString("State"))) {
						result.setState(1);
					} else {
						result.setState(0);
						result.setMsg(json.getString("Msg"));
					}
				} else {
					result.setState(0);
					result.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, R.string.success);
			if (mAdapter != null) {
				mAdapter.asynSuccess();
			}
		} else {
			// The progress dialog is dismissed on both branches, so it never outlives the task's
			// result.
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, result.getMsg());

		}
	}
 

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A new progress dialog is built on every run, and its custom view is set after show().
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(Utility.getView(mContext, "正在提交，请稍候..."));

	}
}
