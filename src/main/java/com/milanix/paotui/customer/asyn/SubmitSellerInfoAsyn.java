/*
 * Submits seller profile details to the user URL and moves the seller registration flow on when
 * the server accepts them. doInBackground encrypts the request with the application's key, posts
 * it and keeps the AdPic value from the reply Body in AdUrl. onPostExecute then marks the user as
 * type 1 and hands AdUrl to SellerRegisterActivity. Unlike the Context-based tasks, this one takes
 * an Activity and gets the BaseApplication from it.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SellerRegisterActivity;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.SellerInfoReq;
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
 * 商户资料提交
 * 
 */
public class SubmitSellerInfoAsyn extends
		AsyncTask<SellerInfoReq, Integer, ResultCode> {

	Activity mContext;
	private SellerInfoReq req;
	private ProgressDialog progressDialog;
	ResultCode resultCode;
	private String AdUrl;
	ProgressDialog mDialog;
	AddInfoFragment addInfoFragment;
	BaseApplication app;

	public SubmitSellerInfoAsyn(Activity mContext) {
		this.mContext = mContext;
		// The cast throws unless getApplication returns a BaseApplication.
		app = (BaseApplication) mContext.getApplication();
	}

	@Override
	protected ResultCode doInBackground(SellerInfoReq... appreq) {
		ResultCode code = new ResultCode();

		try {
			req = appreq[0];
			OutLog.write("request=", req.toString());
			String req1 = QQCrypterAll.encrypt(req.toString(), app.getNewKey());
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("Data", req1));
			String msgcent = HttpUtil.getResult(params,
					app.getUserUrl(), mContext, progressDialog);
			// A bare "2" reply returns state 2 without parsing.
			if (msgcent.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(msgcent);

			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					code.setState(1);
					// AdUrl stays null when Body is absent and becomes "" when Body has no AdPic;
					// either value is passed on to setRechargeAdImg.
					if (!jo.isNull("Body")) {
						jo = new JSONObject(jo.getString("Body"));
						AdUrl = jo.optString("AdPic", "");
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
			// Only SellerRegisterActivity gets the user type change and step update; from any
			// other activity, success just closes the dialog.
			if (mContext instanceof SellerRegisterActivity) {
				app.setUserType(1);
				((SellerRegisterActivity) mContext).setStep(1);
				((SellerRegisterActivity) mContext)
						.setRechargeAdImg(AdUrl);
			}
			Utility.dismissDialog(progressDialog);
		} else if (result.getState() == 0) {
			// The toast shows either the server's Msg or the generic error text set in
			// doInBackground.
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is built at most once per task and shown only if it is not already visible;
		// with setCancelable(false), the user cannot back out while the request runs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext, "正在提交，请稍候..."));
		}
	}
}
