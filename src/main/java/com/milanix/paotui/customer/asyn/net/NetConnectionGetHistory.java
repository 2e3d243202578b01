/*
 * Loads the user's saved address history page by page and parses it into SearchResultItem entries.
 * PostData keeps the HistoryReq, encrypts its string form with the user's key and posts it as the
 * "Data" field along with a cache file path built from user id, address type, page index, city and
 * county. If encryption fails, the callback gets an encrypt error instead. ParseData rebuilds
 * historyLists from the Body through the public static ParseHistoryData, then optionally attaches
 * distances to an end point. setEndResultItem and setShowBuyDistance only take effect if they are
 * called before the response is parsed.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionGetHistory extends NetConnectionThread {

	/**
	 * Off by default; when true, ParseData sets each item's buy distance measured from
	 * endResultItem.
	 */
	private boolean isShowBuyDistance = false;
	private SearchResultItem endResultItem;


	public NetConnectionGetHistory(Context mContext,
								   FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	/**
	 * Set by PostData and read by getPageIndex, so getPageIndex needs PostData to have run first.
	 */
	HistoryReq historyReq;

	public void PostData(HistoryReq historyReq) {
		this.historyReq = historyReq;
		String param = null;
		try {
			param = QQCrypterAll.encrypt(historyReq.toString(),
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			String uUserId = mApplication.getBaseUserConfig().getUUserId();
			int addressType = historyReq.getAddressType();
			int pageIndex = historyReq.getPageIndex();
			String city = Utility.URLEncoder(historyReq.getCity());
			String county = Utility.URLEncoder(historyReq.getCounty());
			// Parts are joined with no separator after "history_": addressType 1 and pageIndex 2
			// become the digits "12", followed by the encoded city and county.
			File cacheFile = new File(FileUtils.getAppFile(mContext), uUserId
					+ "_" + "history_" + addressType
					+ pageIndex + city + county);
			// Unlike the other requests here, this call also passes the base class a cache file
			// path.
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params, 0,
					null, cacheFile.getAbsolutePath());
		} else {
			// When encryption fails, no request is sent, and the callback, if set, receives the
			// failure with this connection as its source.
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());

			}

		}

	}

	private List<SearchResultItem> historyLists = new ArrayList<SearchResultItem>();

	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			String bodyString = object.getString("Body");
			ParseHistoryData(historyLists, bodyString, mApplication);
			// Distances are set only when this flag is on and an end item with a location exists;
			// otherwise items keep the buy distance they were built with.
			if (isShowBuyDistance) {
				for (int i = 0; i < historyLists.size(); i++) {
					SearchResultItem item = historyLists.get(i);
					if (endResultItem != null
							&& endResultItem.getLatLng() != null) {
						double buyDistance = Utility.getDistance(
								endResultItem.getLatLng(), item.getLatLng());
						item.setBuyDistance(buyDistance);
					}
				}
			}
		}
		return super.ParseData(mCode);
	}

	public int getPageIndex() {
		return historyReq.getPageIndex();
	}

	public static void ParseHistoryData(List<SearchResultItem> historyLists,
										String bodyString, BaseApplication mApplication)
			throws JSONException {
		// The list is cleared first, so each parse replaces earlier results. A malformed body or a
		// missing AddressList throws and leaves the list empty or partly filled.
		historyLists.clear();
		JSONObject bodyJson = new JSONObject(bodyString);

		JSONArray addresslist = bodyJson.getJSONArray("AddressList");
		for (int i = 0; i < addresslist.length(); i++) {
			JSONObject item = addresslist.getJSONObject(i);
			long ID = item.optLong("ID", 0);
			String LinkMan = item.optString("LinkMan");
			// Missing optional fields fall back to defaults: sex 2, address type 1, default flag
			// 0, counts and subtype 0.
			int LinkManSex = item.optInt("LinkManSex", 2);
			String LinkManMobile = item.optString("LinkManMobile");
			String city = item.optString("CityName", "");
			int AddressType = item.optInt("AddressType", 1);
			// These four use getString, so an entry missing any of them throws and stops the whole
			// parse.
			String AddressTitle = item.getString("AddressTitle");
			String AdressNote = item.getString("AdressNote");
			String UserNote = item.getString("UserNote");
			String AddressLoc = item.getString("AddressLoc");
			int IsDefault = item.optInt("IsDefault", 0);
			int AddressSubType = item.optInt("AddressSubType", 0);
			int AddressUsedNumber = item.optInt("AddressUsedNumber", 0);//历史地址使用次数
			String AddTime = item.optString("AddTime");//历史地址添加时间
			String Label = item.optString("AddressLabel");

			SearchResultItem itemResultItem = new SearchResultItem(AddressType,
					AddressTitle, AdressNote, UserNote, AddressLoc, IsDefault,
					city, "", true, ID, LinkMan, LinkManSex, LinkManMobile);
			itemResultItem.setAddressSubType(AddressSubType);
			itemResultItem.setAddressUsedNumber(AddressUsedNumber);
			itemResultItem.setNoData(false);
			itemResultItem.setAddTime(AddTime);
			itemResultItem.setAddressLabel(Label);

			// An item is kept only if Utility.isMatch is false for its title and note, it has a
			// city or county, and it has a title or note.
			if (!Utility.isMatch(itemResultItem.getAddressTitle(), itemResultItem.getAdressNote(), mApplication)) {
				if (!TextUtils.isEmpty(itemResultItem.getCity()) || !TextUtils.isEmpty(itemResultItem.getCounty())) {
					if (!TextUtils.isEmpty(itemResultItem.getAddressTitle()) || !TextUtils.isEmpty(itemResultItem.getAdressNote())) {
						historyLists.add(itemResultItem);
					}

				}
			}

		}
	}

	public List<SearchResultItem> getHistoryLists() {
		return historyLists;
	}


	public void setEndResultItem(SearchResultItem endResultItem) {
		this.endResultItem = endResultItem;
	}

	public void setShowBuyDistance(boolean showBuyDistance) {
		isShowBuyDistance = showBuyDistance;
	}
}
