/*
 * Fetches the recharge options for the current user and passes them to a RechargeActivity.
 * onPreExecute shows a non-cancelable progress dialog. doInBackground encrypts a comma-joined
 * request with the application's key, posts it as the "Data" form field and parses the JSON reply
 * into the model field. onPostExecute hands that model over on the UI thread. The model is the
 * state shared between the two threads: parseList fills it, and only a state-1 result passes it
 * on.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.model.PrivilegeItem;
import com.milanix.paotui.customer.model.RechargeModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSaleListyAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
	private ProgressDialog progressDialog;
	private BaseApplication app;
	/**
	 * Created in the constructor, so onPostExecute never hands over null; when the reply has no
	 * Body the model keeps whatever values a new RechargeModel starts with.
	 */
	private RechargeModel model;

	public GetSaleListyAsyn(Context mContext) {
		super();
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
		model = new RechargeModel();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			OutLog.write("request=", "2015");
			// reqs[0] must be supplied; calling execute() with no argument throws here, and the
			// catch turns that into state 0 with the generic error text. For QCode "A1" the
			// plaintext before encryption is "2015,A1".
			String QCode = reqs[0];
			String Key = app.getNewKey();

			String ordinaryDatas = "2015," + QCode;

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", QQCrypterAll
					.encrypt(ordinaryDatas, Key)));

			String result = HttpUtil.getResult(nameValuePairs,
					app.getUserSearchUrl(), mContext, progressDialog);
			// A raw reply of exactly "2" is reported as state 2 without parsing JSON;
			// onPostExecute has branches only for 1 and 0, so neither the model update nor a toast
			// happens for it.
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.isNull("State")) {
					String states = jsonObject.getString("State");
					if ("1".equals(states)) {
						code.setState(1);
						// State "1" without a Body still counts as success, and the model keeps
						// its constructor values.
						if (!jsonObject.isNull("Body")) {
							JSONObject body = new JSONObject(jsonObject
									.getString("Body"));
							parseList(body);
						}
					} else {
						code.setState(0);
						code.setMsg(jsonObject.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return code;
	}

	private void parseList(JSONObject jsonObject) throws JSONException {
		if (model == null) {
			model = new RechargeModel();
		}
		// The optString defaults keep the balance fields non-null when keys are missing. getInt
		// and getJSONArray below throw if CustomRechargeMoney or PrivilegeList is absent; the
		// catch in doInBackground then overwrites the state already set to 1 with 0.
		model.setAccountMoney(jsonObject.optString("AccountMoney", "0.00"));
		model.setMoneyLocked(jsonObject.optString("MoneyLocked", "0"));
		model.setCustomRechargeMoney(jsonObject.getInt("CustomRechargeMoney"));
		JSONArray jsonArray = jsonObject.getJSONArray("PrivilegeList");
		ArrayList<PrivilegeItem> PrivilegeList = new ArrayList<PrivilegeItem>();
		ArrayList<PrivilegeItem> PrivilegeListUnSort = new ArrayList<PrivilegeItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject itemjsonOb = jsonArray.getJSONObject(i);
			PrivilegeItem item = new PrivilegeItem();
			item.setPrivilegeID(itemjsonOb.optString("PrivilegeID", ""));
			item.setTitle(itemjsonOb.optString("Title", ""));
			item.setRechargeMoney(itemjsonOb.optInt("RechargeMoney"));
			item.setGiveMoney(itemjsonOb.optInt("GiveMoney", 0));

			item.setUserType(itemjsonOb.optString("UserType", "0"));
			item.setGiveUUCoin(itemjsonOb.optString("GiveUUCoin"));
			item.setGiveGradeScore(itemjsonOb.optString("GiveGradeScore"));
			item.setGiveNote(itemjsonOb.optString("GiveNote"));
			
			item.setIsMatch(itemjsonOb.optString("IsMatch", "0"));
			PrivilegeList.add(item);
			// The same item object goes into both lists. The second list is a separate ArrayList,
			// so sorting the model's list does not reorder it, and it keeps the order of the
			// response.
			PrivilegeListUnSort.add(item);
		}

		model.setPrivilegeList(PrivilegeList);

		model.sortPrivilegeList();
		model.setPrivilegeListUnSort(PrivilegeListUnSort);

	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			if(mContext instanceof RechargeActivity){
				((RechargeActivity) mContext).UpdateChargeView(model);
			}
			Utility.dismissDialog(progressDialog);
		} else if (result.getState() == 0) {
			// The message is either the server's Msg or the generic req_msg_erro text, depending
			// on which failure path set state 0.
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built once per task. setContentView is called after show() so it replaces
		// the layout the dialog sets up when it is first shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {

			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext, "正在提交信息，请稍候..."));
		}
	}

}
