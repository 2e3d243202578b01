/*
 * Requests a recharge order from the server and then starts payment. doInBackground encrypts a
 * comma-joined request with the app's session key and posts it. On State "1" it stores either an
 * Alipay order string (payType 1) or a WeChat PayReq (payType 2) in fields. onPostExecute reads
 * those fields on the UI thread. For Alipay it runs PayTask on a new thread and routes the raw
 * result back through mHandler, which finishes the calling Activity on success or shows the memo
 * in a dialog; for WeChat it hands payreq to the WeChat API.
 */
package com.milanix.paotui.customer.asyn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DialogLayout;
import com.milanix.paotui.customer.wxapi.WXPayEntryActivity;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RechargeAsyn extends AsyncTask<String, Integer, ResultCode> {
	/**
	 * The `what` value that tags Alipay results sent from the pay thread to mHandler;
	 * handleMessage ignores any other value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private ProgressDialog progressDialog;
	private Context mContext;
	private String price;
	String id;
	private int payType;
	private BaseApplication app;
	/**
	 * Filled in doInBackground from the decoded OrderUrl when payType is 1, then read by the pay
	 * thread; it stays empty if Body is missing.
	 */
	private String recharge_url = "";
	/**
	 * Built only for payType 2 when Body is present; otherwise it stays null.
	 */
	private PayReq payreq;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					String memo = payResult.getMemo();
					if (TextUtils.equals(resultStatus, "9000")) {
						// Closes the screen with RESULT_OK only while it is still alive; the toast
						// below is shown either way.
						if (mContext != null && !((Activity) mContext).isFinishing()) {
							((Activity) mContext).setResult(Activity.RESULT_OK);
							((Activity) mContext).finish();
						}
						Utility.toastGolbalMsg(mContext, "支付成功");
					} else {
						DialogLayout dialog = new DialogLayout(mContext,
								R.style.DialogControl, 0.8, -1);
						// The failure dialog is shown only while an Activity context is still
						// running.
						if (mContext instanceof Activity
								&& !((Activity) mContext).isFinishing()) {
							dialog.showOkMsg("支付宝提示", memo.toString());
						}
					}
					break;
				}
				default:
					break;
			}
		}

		;
	};

	public RechargeAsyn(Context context, int payType, String price, String id) {
		this.price = price;
		this.id = id;
		this.payType = payType;
		mContext = context;
		// The context's application must be a BaseApplication, or this cast throws
		// ClassCastException.
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode model = new ResultCode();
		try {
			// reqs[0] is required; it is appended as the last field of the encrypted payload but
			// is not written to the log line.
			String EnterpriseID = reqs[0];
			OutLog.write("request=", "2006" + "," + payType + ","
					+ price + "," + id);
			// Example: payType 1, price 10, id 7 and reqs[0] E give the plaintext 2006,1,10,7,E,
			// which is then encrypted with the key from app.getNewKey().
			String rawParam = QQCrypterAll.encrypt("2006" + ","
					+ payType + "," + price + "," + id + "," + EnterpriseID, app.getNewKey());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", rawParam));

			String result = HttpUtil.getResult(params, app.getUserUrl(),
					mContext, progressDialog);
			// A result of "2" is passed through as state 2 without parsing; onPostExecute acts
			// only on states 1 and 0.
			if (result.equals("2")) {
				model.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				// A missing or null State is treated as a failed request and gets the generic
				// error message.
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						model.setState(1);
						if (!jo.isNull("Body")) {
							JSONObject jo1 = new JSONObject(jo.getString("Body"));
							if (payType == 1) {
								// Because of the optString default, a missing OrderUrl decodes to
								// an empty string.
								recharge_url = URLDecoder.decode(jo1.optString(
										"OrderUrl", ""));
							} else if (payType == 2) {
								// getString throws if WzfPara is absent, and the outer catch turns
								// that into state 0.
								JSONObject jo2 = new JSONObject(
										jo1.getString("WzfPara"));
								payreq = new PayReq();
								payreq.appId = jo2.optString("appid", "");
								payreq.partnerId = jo2.optString("partnerid", "");
								payreq.prepayId = jo2.optString("prepayid", "");
								payreq.nonceStr = jo2.optString("noncestr", "");
								payreq.timeStamp = jo2.optString("timestamp", "");
								payreq.packageValue = jo2.optString("package", "");
								payreq.sign = jo2.optString("sign", "");
							}

						}
					} else {
						model.setState(0);
						model.setMsg(jo.getString("Msg"));
					}
				} else {
					model.setState(0);
					model.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			// Any exception in the request, parsing or decoding ends as state 0 with the generic
			// error string.
			e.printStackTrace();
			model.setState(0);
			model.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}

		return model;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			if (payType == 1) {
				try {
					// PayTask.pay blocks, so it runs here off the UI thread; its result string
					// reaches mHandler tagged SDK_PAY_FLAG.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask((Activity) mContext);
							String result = alipay.pay(recharge_url, false);
							OutLog.i("result = " + result);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} catch (Exception e) {
					Utility.toastGolbalMsg(mContext, "支付宝调起失败");
				} finally {
					// The dialog is dismissed as soon as the pay thread starts, not when payment
					// finishes.
					Utility.dismissDialog(progressDialog);
				}
			} else if (payType == 2) {
				WXPayEntryActivity.fromContext = mContext;
				IWXAPI api = WXAPIFactory.createWXAPI(mContext,
						"WECHAT_APP_ID_PLACEHOLDER", false);
				api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
				api.sendReq(payreq);//调用微信支付
				Utility.dismissDialog(progressDialog);
			}
		} else if (result.getState() == 0) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// An existing dialog is reused, and it is shown only if it is not already visible.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
			// setContentView runs after show() and replaces the dialog's default layout with the
			// custom waiting view.
			progressDialog.setContentView(Utility.getView(mContext, "正在生成订单，请稍候..."));
		}
	}
}
