/*
 * Reports a completed share to the server. doInBackground encrypts msgNo, orderId and type joined
 * by commas with the app's session key, posts the result and turns the JSON reply into a
 * ResultCode. onPostExecute acts only on state 1. For type "2" it shows the server message in a
 * tip dialog and, when the context is a live OrderDetailActivity, hides its full-reward view; any
 * other type gets a long toast.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.CommonTipDialog;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 分享订单后回调服务器
 */
public class ShareOrderCallbackAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
	private BaseApplication app;

	/**
	 * Defaults to "1" but is overwritten in doInBackground; onPostExecute reads it to choose
	 * between the dialog and the toast.
	 */
	String type = "1";

	public ShareOrderCallbackAsyn(Context context) {
		mContext = context;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode resultModel = new ResultCode();
		try {
			// Expects three arguments; with fewer, ArrayIndexOutOfBoundsException is caught below
			// as state 0. Example: 2035, 88 and 2 give the plaintext 2035,88,2.
			String msgNo = reqs[0];
			String orderId = reqs[1];
			type = reqs[2];
			String rawParam = QQCrypterAll.encrypt(msgNo + ","
					+ orderId + "," + type, app.getNewKey());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", rawParam));

			// Passes a null dialog, so no progress UI is tied to this request.
			String result = HttpUtil.getResult(params, app.getUserUrl(), mContext, null);
			if (result.equals("2")) {
				resultModel.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						resultModel.setState(1);
						resultModel.setMsg(jo.getString("Msg"));
					} else {
						resultModel.setState(0);
						resultModel.setMsg(jo.getString("Msg"));
					}
				} else {
					resultModel.setState(0);
					resultModel.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultModel.setState(0);
			resultModel.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}

		return resultModel;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		// States 0 and 2 show nothing to the user.
		if (result.getState() == 1) {
			if ("2".equals(type)) {
				CommonTipDialog dialog = new CommonTipDialog(mContext);
				dialog.setTitle("").setContent(result.getMsg()).show();

				if ((mContext instanceof OrderDetailActivity)
						&& !((OrderDetailActivity) mContext).isFinishing()) {
					((OrderDetailActivity) mContext).HideFullReward();
				}
			} else {
				Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
		}
		super.onPostExecute(result);
	}
}
