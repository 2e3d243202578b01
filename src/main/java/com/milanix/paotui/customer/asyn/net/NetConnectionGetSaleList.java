/*
 * Fetches recharge offers for an enterprise and builds one RechargeModel from the reply. postData
 * encrypts a fixed leading code plus the enterprise ID with the user's key and posts it as the
 * Data field; when encryption fails it reports an encrypt error to the callback. ParseData parses
 * the Body string again and hands it to parseList. parseList fills the balance fields, splits the
 * photo string, builds the privilege items and works out the smallest and largest rewarded
 * recharge amounts.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.model.PrivilegeItem;
import com.milanix.paotui.customer.model.RechargeModel;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取充值优惠信息
 */
public class NetConnectionGetSaleList extends NetConnectionThread {

	/**
	 * Created on the first parse and reused afterwards, so a later reply overwrites its fields; it
	 * is null until a reply with a Body is parsed.
	 */
	private RechargeModel model;

	public NetConnectionGetSaleList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, true, "正在获取，请稍候...", mCallback);
	}

	public void postData(String EnterpriseID) {
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2015," + EnterpriseID, mApplication
					.getBaseUserConfig().getNewKey());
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
		JSONObject jsonObject = mCode.getJsonObject();
		if (!jsonObject.isNull("Body")) {
			JSONObject jo1 = new JSONObject(jsonObject.getString("Body"));
			parseList(jo1);
		}
		return super.ParseData(mCode);
	}

	private void parseList(JSONObject jsonObject) throws JSONException {
		if (model == null) {
			model = new RechargeModel();
		}
		model.setAccountMoney(jsonObject.optString("AccountMoney", "0.00"));
		model.setMoneyLocked(jsonObject.optString("MoneyLocked", "0"));
		// Unlike the opt calls around it, getInt throws when CustomRechargeMoney is missing or not
		// a number, and that exception leaves ParseData.
		model.setCustomRechargeMoney(jsonObject.getInt("CustomRechargeMoney"));
		String RechargePhoto = jsonObject.optString("RechargePhoto");
		String matchRechargePhoto = "";
		String unmatchRechargePhoto = "";
		String unmatchRechargeString = "";
		// The text is cut at up to two "($)" markers. "a($)b($)c" gives match photo "a", unmatch
		// photo "b" and string "c"; "a($)c" gives "a", "" and "c". With no marker, the whole text
		// becomes the unmatch string.
		int start = RechargePhoto.indexOf("($)");
		if (start >= 0) {
			matchRechargePhoto = RechargePhoto.substring(0, start);
			RechargePhoto = RechargePhoto.substring(start + 3);
		}
		start = RechargePhoto.indexOf("($)");
		if (start >= 0) {
			unmatchRechargePhoto = RechargePhoto.substring(0, start);
			RechargePhoto = RechargePhoto.substring(start + 3);
		}
		unmatchRechargeString = RechargePhoto;

		model.setMatchRechargePhoto(matchRechargePhoto);
		model.setUnmatchRechargePhoto(unmatchRechargePhoto);
		model.setUnmatchRechargeString(unmatchRechargeString);

		int minRechargeMoney = 0;
		String minRechargeTitle = "";
		int maxRechargeMoney = 0;

		JSONArray array = jsonObject
				.getJSONArray("PrivilegeList");
		ArrayList<PrivilegeItem> PrivilegeList = new ArrayList<PrivilegeItem>();

		ArrayList<PrivilegeItem> PrivilegeListUnSort = new ArrayList<PrivilegeItem>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.getJSONObject(i);
			PrivilegeItem item = new PrivilegeItem();
			item.setPrivilegeID(itemJson.optString("PrivilegeID", ""));
			String title = itemJson.optString("Title", "");
			item.setTitle(title);

			int rechargeMoney = itemJson.optInt("RechargeMoney");
			item.setRechargeMoney(rechargeMoney);

			int GiveMoney = itemJson.optInt("GiveMoney", 0);
			item.setGiveMoney(GiveMoney);

			item.setUserType(itemJson.optString("UserType", "0"));
			
			item.setGiveUUCoin(itemJson.optString("GiveUUCoin"));
			item.setGiveGradeScore(itemJson.optString("GiveGradeScore"));
			item.setGiveNote(itemJson.optString("GiveNote"));

			String isMatch = itemJson.optString("IsMatch", "0");
			item.setIsMatch(isMatch);

			int CouponGiveMoney = itemJson.optInt("CouponGiveMoney", 0);
			item.setCouponGiveMoney(CouponGiveMoney);

			// An item counts as rewarded when it gives money or coupon money, and only rewarded
			// items with IsMatch "1" feed the min and max.
			int HasReward = 0;
			if ((GiveMoney > 0) || (CouponGiveMoney > 0)) {
				HasReward = 1;
			}
			item.setHasReward(HasReward);

			if (HasReward == 1) {
				if ((rechargeMoney > maxRechargeMoney)
						&& ("1".equals(isMatch))) {
					maxRechargeMoney = rechargeMoney;
				}

				// Zero means no minimum yet, so the first rewarded, matching, positive amount
				// seeds it. Example: amounts 100, 50 and 200, all matching, where only 50 has no
				// reward, give min 100 with the first item's title and max 200.
				if (minRechargeMoney == 0) {
					if (("1".equals(isMatch)) && (rechargeMoney > 0)) {
						minRechargeMoney = rechargeMoney;
						minRechargeTitle = title;
					}
				} else {
					if ((rechargeMoney < minRechargeMoney)
							&& ("1".equals(isMatch))) {
						minRechargeMoney = rechargeMoney;
						minRechargeTitle = title;
					}
				}

			}

			PrivilegeList.add(item);
			PrivilegeListUnSort.add(item);
		}

		model.setMinRechargeMoney(minRechargeMoney);
		model.setMinRechargeTitle(minRechargeTitle);
		model.setMaxRechargeMoney(maxRechargeMoney);

		model.setPrivilegeList(PrivilegeList);
		model.sortPrivilegeList();

		// This separate list object holds the same items in the order the reply listed them.
		model.setPrivilegeListUnSort(PrivilegeListUnSort);

	}

	public RechargeModel getModel() {
		return model;
	}
}
