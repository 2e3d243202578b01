/*
 * Asks for the price of adding queue time to an order and keeps the amount due and the payment
 * options from the reply. PostData encrypts "2048,<OrderID>,<QueryMinitus>" with the user key and
 * posts it to the search URL, or reports an encryption error to the callback without sending.
 * ParseData reads Body into mNeedPayMoney and a new PayTypeListBean before deferring to the
 * parent.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionCalcuateQueueAddTimePrice extends NetConnectionThread {

	private String mNeedPayMoney;
	private NetConnectionGetPayType.PayTypeListBean payTypeListBean;

	public NetConnectionCalcuateQueueAddTimePrice(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "正在获取，请稍候...", mCallback);
	}

	public void PostData(String OrderID, String QueryMinitus){
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2048," + OrderID + "," + QueryMinitus,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params);
		} else {
			if (mCallback != null) mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		JSONObject body = jo.optJSONObject("Body");
		// Without a Body both getters return their earlier values, which are null on first use.
		if(body != null){
			String payTypes = body.optString("PayType");
			// optDouble gives NaN when AccountMoney is missing or not numeric.
			double AccountMoney = body.optDouble("AccountMoney");
			mNeedPayMoney = body.optString("NeedPayMoney");

			payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
			payTypeListBean.setPayTypes(payTypes);
			payTypeListBean.setAccountMoney(AccountMoney);       //钱包余额
		}
		return super.ParseData(mCode);
	}


	public NetConnectionGetPayType.PayTypeListBean getPayTypeListBean(){
		return payTypeListBean;
	}
	public String getNeedPayMoney() {
		return mNeedPayMoney;
	}

}
