/*
 * Deletes history on the server in the background by sending command 2031 with the integer passed
 * to execute, encrypted with the application key, to the user URL. onPreExecute shows a progress
 * dialog before the request. onPostExecute dismisses that dialog, toasts either success or the
 * server message, and on success clears the optional list view.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.listview.base.SearchBaseListView;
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

public class DeleteHistoryAsyn extends
		AsyncTask<Integer, Integer, ResultCode> {
	private ProgressDialog progressDialog;
	private Context mContext;
	private BaseApplication app;
	SearchBaseListView listview;
	public DeleteHistoryAsyn(Context context,SearchBaseListView listview) {
		mContext = context;
		this.listview=listview;
		app = (BaseApplication) context.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(Integer... params) {
		ResultCode result = new ResultCode();
		try {
			OutLog.write("2031", "2031");
			// Only params[0] is sent; for example, execute(7) sends "2031,7" before encryption.
			String str = "2031," + params[0];
			String data1 = QQCrypterAll.encrypt(str, app.getNewKey());

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", data1));

			// progressDialog is assigned in onPreExecute, which runs before this background
			// method, so it is already set here.
			String date = HttpUtil.getResult(nameValuePairs,
					app.getUserUrl(), mContext, progressDialog);

			// A literal reply of "2" maps to state 2 with no message, which onPostExecute handles
			// in its failure branch.
			if (date.equals("2")) {
				result.setState(2);
			} else {
				JSONObject job = new JSONObject(date);
				if (!job.isNull("State")) {
					if ("1".equals(job.getString("State"))) {
						result.setState(1);
					} else {
						result.setState(0);
						result.setMsg(job.getString("Msg"));
					}
				} else {
					result.setState(0);
					result.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			Utility.dismissDialog(progressDialog);
			Utility.toastGolbalMsg(mContext, R.string.delete_history_success);
			// listview may be null when none was given to the constructor; only the toast is shown
			// then.
			if (listview!=null) {
				listview.UpdateResultClear();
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
