/*
 * Fetches the rewards for an order and parses them into RewardModel objects. PostData encrypts a
 * comma-joined string of a fixed code, the order ID and a type with the user's key, then posts it
 * as the "Data" field. If encryption fails, it reports an encrypt error to the callback instead.
 * ParseData pulls RewardList out of the Body, and parseRewardList replaces mList with the parsed
 * entries, which getmList returns.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取奖励列表
 */
public class NetConnectionGetMoneyList extends NetConnectionThread {

	public NetConnectionGetMoneyList(Context mContext,
									 FRequestCallBack mCallback) {
		super(mContext, true, true, "正在获取，请稍候...", mCallback);
	}

	private ArrayList<RewardModel> mList = new ArrayList<RewardModel>();

	/**
	 * 获取奖励列表
	 */
	public void PostData(String OrderID, String Type) {
		String param = null;
		try {
			// Example: OrderID "A1" and Type "2" give the plaintext "2049,A1,2" before encryption.
			param = QQCrypterAll.encrypt("2049" + "," + OrderID + "," + Type,
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());

			}

		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			// Body is a JSON string here, so it is parsed again before RewardList is read; a
			// missing RewardList yields an empty string.
			parseRewardList(new JSONObject(object.getString("Body"))
					.optString("RewardList"));
		}
		return super.ParseData(mCode);
	}

	private void parseRewardList(String json) {
		// An empty or missing list leaves mList unchanged, because clearing happens only inside
		// this check.
		if (!TextUtils.isEmpty(json)) {
			mList.clear();
			JSONArray array;
			try {
				array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					RewardModel model = new RewardModel();
					model.setRewardID(jo.optInt("RewardID"));
					model.setRewardMoney(jo.optString("RewardMoney"));
					model.setRewardTitle(jo.optString("RewardTitle"));
					model.setRewardPic(jo.optString("RewardPic"));
					mList.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<RewardModel> getmList() {
		return mList;
	}

}
