/*
 * Fetches one page of the user's saved addresses of a given type and maps each entry to a
 * ShopAddrList. PostData encrypts a fixed leading code, the address type, the page index and a
 * page size of 20 with the user's key. It posts the result as the Data field, or reports an
 * encrypt error to the callback if encryption fails. ParseData passes the Body to parseList, which
 * appends entries to saleList for getSaleList to return.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionGetSellerShop extends NetConnectionThread {

	/**
	 * Never cleared, so each parsed page is appended after the earlier ones.
	 */
	List<ShopAddrList> saleList = new ArrayList<ShopAddrList>();

	public NetConnectionGetSellerShop(Context mContext, boolean isShow,
			FRequestCallBack mCallback) {
		super(mContext, isShow, false, "正在获取信息，请稍候...", mCallback);
	}

	public void PostData(int AddressType, int Pageindex) {
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2010," + AddressType + "," + Pageindex
					+ "," + 20, mApplication.getBaseUserConfig().getNewKey());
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
		JSONObject jo = mCode.getJsonObject();
		// Here Body must be a nested JSON object, not JSON text inside a string; a reply without
		// Body leaves the list unchanged.
		if (jo != null && jo.has("Body")) {
			JSONObject body = jo.getJSONObject("Body");
			parseList(body);
		}
		return super.ParseData(mCode);
	}

	private void parseList(JSONObject jo) throws JSONException {
		JSONArray array = jo.getJSONArray("AddressList");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ShopAddrList item = new ShopAddrList();
			item.setID(object.optString("ID", ""));
			item.setAddressType(object.optString("AddressType", ""));
			item.setAddressTitle(object.optString("AddressTitle", ""));
			// The key read here is spelled AdressNote, so the reply must use that spelling for the
			// note to be filled.
			item.setAddressNote(object.optString("AdressNote", ""));
			item.setUserNote(object.optString("UserNote", ""));
			item.setAddressLoc(object.optString("AddressLoc", ""));
			item.setIsDefault(object.optString("IsDefault", "0"));
			item.setCity(object.optString("CityName", ""));
			item.setLinkMan(object.optString("LinkMan", ""));
			// A missing LinkManSex defaults to "2", just as a missing IsDefault defaults to "0"
			// above.
			item.setLinkManSex(object.optString("LinkManSex", "2"));
			item.setLinkManMobile(object.optString("LinkManMobile"));
			item.setAddressSubType(object.optString("AddressSubType"));
			item.setAddressUsedNumber(object.optString("AddressUsedNumber"));
			item.setAddTime(object.optString("AddTime"));
			saleList.add(item);
		}
	}

	public List<ShopAddrList> getSaleList() {
		return saleList;
	}
}
