/*
 * Asks the server which payment types apply to one order and passes the answer to the screen or
 * list adapter that started the payment. The caller gives the item to the constructor, may call
 * setAdapter, and passes two strings to execute. doInBackground sends request code 2047 with both
 * strings and stores the returned PayType and RechargeMoney, plus the second string, in fields.
 * onPostExecute packs these into a PayTypeListBean for the UI.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.UnPayActivity;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetPayTypeAsyn extends AsyncTask<String, Integer, ResultCode> {

	/**
	 * Made in onPreExecute before the worker starts, passed to HttpUtil, and dismissed in both
	 * branches of onPostExecute.
	 */
	private ProgressDialog progressDialog;
	private Context mContext;
	/**
	 * Starts empty, so a successful reply without Body still gives the bean an empty pay-type
	 * string; RechargeMoney stays null in that case.
	 */
	String payTypes = "";
	String RechargeMoney;
	OrderListViewAdapter adapter;
	MyOrderItem item;
	private BaseApplication app;
	String SourceType;

	public GetPayTypeAsyn(Context mContext,MyOrderItem item) {
		this.mContext = mContext;
		this.item=item;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... arg0) {
		ResultCode result = new ResultCode();
		try {
			// arg0 needs at least two elements; a shorter array throws into the catch and ends as
			// state 0.
			SourceType=arg0[1];
			// Concatenating the array logs its default toString, not its contents.
			OutLog.write("request=", "2047," + arg0.toString());
			String jsonCode = QQCrypterAll.encrypt("2047," + arg0[0] + "," + arg0[1],
					app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", jsonCode));
			String json = HttpUtil.getResult(params, app.getUserSearchUrl(),
					mContext, progressDialog);
			// A bare "2" reply skips parsing and returns state 2, which onPostExecute handles like
			// any failure: toast and dismiss.
			if (json.equals("2")) {
				result.setState(2);
				return result;
			}
			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("State")) {
				if ("1".equals(obj
						.getString("State"))) {
					if (!obj.isNull("Body")) {
						String body = obj.getString("Body");
						JSONObject bodyobj = new JSONObject(body);
						if(bodyobj!=null){
							// optString gives an empty string for a missing key, so neither field
							// is null once Body was parsed.
							payTypes=bodyobj.optString("PayType");
							RechargeMoney=bodyobj.optString("RechargeMoney");
						}
					}
					result.setState(1);
				} else {
					result.setState(0);
					result.setMsg(obj.getString("Msg"));
				}
			} else {
				result.setState(0);
				result.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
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
			NetConnectionGetPayType.PayTypeListBean payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
			payTypeListBean.setPayTypes(payTypes);
			payTypeListBean.setRechargeMoney(RechargeMoney);
			// Only OrderDetailActivity also receives SourceType and RechargeMoney; a context of
			// another type gets nothing from this chain.
			if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).submitOrder(payTypeListBean,SourceType,0,RechargeMoney);
			} else if (mContext instanceof UnPayActivity) {
				((UnPayActivity) mContext).goToPay(payTypeListBean);
			}
			else if(mContext instanceof CommentActivity){
				((CommentActivity) mContext).goToPay(payTypeListBean);
			}
			// This check is independent of the context checks, so a caller that is one of those
			// activities and also set an adapter gets both callbacks.
			if(adapter != null){
				adapter.submitOrder(item,payTypeListBean,SourceType);
			}
			Utility.dismissDialog(progressDialog);
		}  else {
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
		progressDialog.setContentView(Utility.getView(mContext,
				"正在获取，请稍候..."));
	}

	/**
	 * Must be called before execute, since onPostExecute reads the field once when the task
	 * finishes.
	 */
	public void setAdapter(OrderListViewAdapter adapters) {
		this.adapter = adapters;
	}
}
