/*
 * Submits a collection account (type, number and holder name) to the user service and records it
 * locally when the server accepts it. onPreExecute shows a progress dialog. doInBackground sends a
 * request starting with 2040, encrypted with the app's NewKey, and maps the reply to a ResultCode
 * state. onPostExecute dismisses the progress dialog and always shows a tip dialog with the
 * outcome.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.CommonTipDialog;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BindPayCollectionAccountAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
	private BaseApplication mApp;
	private ProgressDialog progressDialog;

	String mCollections_name;
	String mCollections_number;
	int type;

	public BindPayCollectionAccountAsyn(Context context, int type, String number, String accountName) {
		mContext = context;
		this.type = type;
		mCollections_number = number;
		mCollections_name = accountName;
		mApp = (BaseApplication) context.getApplicationContext();
		// The tip dialog is built once here so that onPostExecute only fills in its text and shows
		// it.
		mTipDialog=new CommonTipDialog(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress dialog is created only once and shown only if it is not already visible.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
			// The custom view is set after show(), because the dialog builds its own layout when
			// first shown and would replace a view set earlier.
			progressDialog.setContentView(Utility.getView(mContext, "正在提交账号..."));
		}
	}

	@Override
	protected ResultCode doInBackground(String... param) {
		ResultCode result = new ResultCode();
		try {
			// Number and name are URL-encoded so that a comma inside them cannot add fields to the
			// comma-separated payload; for example, "a,b" is sent as "a%2Cb".
			String sData = QQCrypterAll.encrypt(
					"2040," + type + ","+URLEncoder.encode(mCollections_number)+"," +URLEncoder.encode(mCollections_name),
					mApp.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", sData));

			String sRet = HttpUtil.getResult(params, mApp.getUserUrl(), mContext, progressDialog);
			// A bare "2" reply maps to state 2 and skips JSON parsing.
			if (sRet.equals("2")) {
				result.setState(2);
			} else {
				JSONObject json = new JSONObject(sRet);
				if (!json.isNull("State")) {
					if ("1".equals(json.getString("State"))) {
						result.setState(1);

					} else {
						result.setState(0);
						String defaultMsg = mContext.getResources().getString(R.string.req_msg_erro);
						// The server's Msg is used when present, otherwise the generic error text.
						result.setMsg(json.optString("Msg", defaultMsg));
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
	private CommonTipDialog mTipDialog;
	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		Utility.dismissDialog(progressDialog);
		String mContent = "";
		if (result.getState() == 1) {
			// The account is stored and the screen advanced only when the context is
			// PayMentCollections. Otherwise the content stays empty.
			if (mContext instanceof PayMentCollections) {
				mApp.getBaseAppConfig().setCollectAccount(mCollections_number);
				mApp.getBaseAppConfig().setCollectAccountType(type);
				mApp.getBaseAppConfig().setCollectAccountName(mCollections_name);
				((PayMentCollections) mContext).setStep(1);
				mContent = "账号绑定成功";
			}
		}else if(result.getState() == 0){
			mContent=result.getMsg();
		}
		mTipDialog.setContent(mContent);
		mTipDialog.show();
	}

}
