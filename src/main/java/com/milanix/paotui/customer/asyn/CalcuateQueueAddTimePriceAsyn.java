/*
 * Fetches the fee for extra queue time from the user search service and hands the payment options
 * to a QueueAddTimeLengthDialog. doInBackground sends param[0] and param[1] after 2048, encrypted
 * with NewKey, and keeps PayType and NeedPayMoney from the reply in fields. onPostExecute wraps
 * them in a PayTypeListBean and calls the dialog's goToPay. The dialog must be set before the task
 * finishes, and the context must be an OrderDetailActivity, or the payment step is skipped.
 */
package com.milanix.paotui.customer.asyn;

import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.QueueAddTimeLengthDialog;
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
 * 计算排队加时费用
 * 
 */
public class CalcuateQueueAddTimePriceAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;
	private ProgressDialog progressDialog;
	/**
	 * Both fields are written on the worker thread and read in onPostExecute, which AsyncTask runs
	 * only after doInBackground returns. If no Body comes back, payTypes stays "" and NeedPayMoney
	 * stays null.
	 */
	String payTypes = "";
	String NeedPayMoney;

	public CalcuateQueueAddTimePriceAsyn(Context context) {
		mContext = context;
		app = (BaseApplication) context.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... param) {
		ResultCode result = new ResultCode();
		try {
			OutLog.write("request=", "2048," + param.toString());
			// Two parameters are needed: "A" and "B" give "2048,A,B". Passing fewer throws, which
			// ends in the generic error text.
			String Data = "2048," + param[0] + "," + param[1];
			String sData = QQCrypterAll.encrypt(Data, app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", sData));

			String sRet = HttpUtil.getResult(params, app.getUserSearchUrl(), mContext, progressDialog);
			if (sRet.equals("2")) {
				result.setState(2);
			} else {
				JSONObject json = new JSONObject(sRet);

				if (!json.isNull("State")) {
					if ("1".equals(json.getString("State"))) {
						// A State of "1" without a Body still counts as success, so goToPay
						// receives the defaults.
						if (!json.isNull("Body")) {
							JSONObject jsonBody = new JSONObject(json.getString("Body"));
							if (jsonBody != null) {
								payTypes = jsonBody.optString("PayType");
								NeedPayMoney = jsonBody.optString("NeedPayMoney");
							}
						}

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
			// goToPay runs only for an OrderDetailActivity whose dialog has been set; otherwise
			// success just closes the progress dialog.
			if (mContext instanceof OrderDetailActivity && dialog != null) {
				NetConnectionGetPayType.PayTypeListBean payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
				payTypeListBean.setPayTypes(payTypes);
				dialog.goToPay(payTypeListBean, NeedPayMoney);
			}
			Utility.dismissDialog(progressDialog);
		} else {
			// State 0 and state 2 both toast result.getMsg() before the progress dialog is
			// dismissed.
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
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
		progressDialog.setContentView(Utility.getView(mContext, "正在获取，请稍候..."));
	}

	/**
	 * This must be set through setQueueAddTimeLengthDialog before execute() for the payment step
	 * to run.
	 */
	QueueAddTimeLengthDialog dialog;

	public void setQueueAddTimeLengthDialog(QueueAddTimeLengthDialog dialog) {
		this.dialog = dialog;
	}
}
