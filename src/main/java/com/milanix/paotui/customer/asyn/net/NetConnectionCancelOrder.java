/*
 * Cancels an order: PostData encrypts the text of the CancelOrderReq with the user key and posts
 * it to the user URL, or reports an encryption error without sending. ParseData keeps Body's
 * DropOrderMoneyBackNote for getDropOrderMoneyBackNote before the parent parses the rest.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 取消订单
 */
public class NetConnectionCancelOrder extends NetConnectionThread {

	private String DropOrderMoneyBackNote;

	public NetConnectionCancelOrder(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "处理中...", mCallback);
	}

	public void PostData(CancelOrderReq cancelOrderReq) {
		String param = null;
		try {
			// The plaintext is whatever CancelOrderReq.toString() produces, so the field order is
			// set by that class.
			param = QQCrypterAll.encrypt(cancelOrderReq.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
		} else {
			if (mCallback != null) mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		// Without a Body the note stays null, or keeps its value from an earlier reply; a missing
		// key gives an empty string.
		if(!jo.isNull("Body")){
			JSONObject body = jo.optJSONObject("Body");
			DropOrderMoneyBackNote = body.optString("DropOrderMoneyBackNote");
		}
		return super.ParseData(mCode);
	}

	public String getDropOrderMoneyBackNote() {
		return DropOrderMoneyBackNote;
	}
}
