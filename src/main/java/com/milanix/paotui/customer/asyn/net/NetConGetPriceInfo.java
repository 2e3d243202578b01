/*
 * Fills any missing position or city of a PriceReq from the app's current location. It then
 * encrypts the request's 2042 text with the user's key and posts it as "Data" to the user search
 * URL. When the reply has a Body, ParseXML reads every section into one new PriceBean, which
 * getPriceBean returns. The request is kept so the parse can stamp the asked-for city on the bean,
 * so postData must come before the reply is parsed.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.activity.fragment.RepairChildModel;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.OrderPageAdvertModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the pricing setup of a place with request code 2042: fees, insurance options, quick
 * operations, adverts, transport modes, weight tiers, pay types and the repair items, gathered
 * into one PriceBean.
 */
public class NetConGetPriceInfo extends NetConnectionThread {

	/**
	 * The place asked about. Longitude comes before latitude in the request.
	 */
	public static class PriceReq {
		/**
		 * Coordinates are held as text; postData overwrites empty or zero ones in place.
		 */
		String Lng;
		String Lat;
		String City;
		int SendType;
		String County;
		int SubSendType;

		public PriceReq(String lng, String lat, String city, int sendType, String county,
				int subSendType) {
			Lng = lng;
			Lat = lat;
			City = city;
			SendType = sendType;
			County = county;
			SubSendType = subSendType;
		}

		/**
		 * "2042,lng,lat,city,SendType,county,SubSendType"; city and county are URL-encoded.
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("2042,");
			buffer.append(Lng);
			buffer.append(",");
			buffer.append(Lat);
			buffer.append(",");
			buffer.append(Utility.URLEncoder(City));
			buffer.append(",");
			buffer.append(SendType);
			buffer.append(",");
			buffer.append(Utility.URLEncoder(County));
			buffer.append(",");
			buffer.append(SubSendType);
			return buffer.toString();
		}
	}

	/**
	 * Null until a reply with a Body has been parsed in full.
	 */
	PriceBean mPriceBean;
	PriceReq mReq;

	public NetConGetPriceInfo(Context mContext, FRequestCallBack mCallback) {
		// Without the flag, no progress is shown.
		this(mContext, false, mCallback);
	}

	public NetConGetPriceInfo(Context mContext, boolean isShowProgress, FRequestCallBack mCallback) {
		super(mContext, isShowProgress, true, "正在获取数据...", mCallback);
	}

	/**
	 * An empty position or city falls back to the current location.
	 */
	public void postData(PriceReq req) {
		// The caller's PriceReq itself is changed by the fallbacks below, so it shows the
		// filled-in values afterwards.
		this.mReq = req;
		// parse returns 0 for text that is not a number, so "0", "0.0" and "abc" all fall back to
		// the device longitude.
		if (TextUtils.isEmpty(req.Lng) || parse(req.Lng) == 0) {
			req.Lng = "" + mApplication.getLocationBean().getLongitude();
		}
		if (TextUtils.isEmpty(req.Lat) || parse(req.Lat) == 0) {
			req.Lat = "" + mApplication.getLocationBean().getLatitude();
		}
		// County has no fallback and is sent as given.
		if (TextUtils.isEmpty(req.City)) {
			req.City = mApplication.getLocationBean().getCity();
		}
		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null param means encryption threw; the callback gets the encrypt error and nothing is
		// posted.
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params);
		} else if (mCallback != null) {
			mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	/**
	 * Any parse failure gives 0, which postData treats the same as no position.
	 */
	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if (jo != null && !jo.isNull("Body")) {
			// Body may come as an object or as a JSON string.
			ParseXML(new JSONObject(jo.optString("Body")));
		}
		return super.ParseData(mCode);
	}

	private void ParseXML(JSONObject body) throws Exception {
		// The bean is built locally and stored only at the end, so a parse that throws leaves the
		// previous bean in place.
		PriceBean bean = new PriceBean();
		// The city is the one asked about, not one from the reply.
		bean.setCity(mReq.City);
		bean.setAddFeeReason(body.optString("AddFeeReason"));
		bean.setRechageNote(body.optString("RechageNote"));
		bean.setStartFee(body.optString("StartFee", ""));
		bean.setHelpMoneyHint(body.optString("HelpMoneyHint"));
		// Missing keys default to 0 for the fee maximum and to "" for the start fee.
		bean.setOnlineFeeMaxMoney(body.optInt("OnlineFeeMaxMoney", 0));
		bean.setPayTypes(body.optString("PayTypes"));
		bean.setTitle(body.optString("Title"));
		bean.setDescribe(body.optString("Describe"));
		bean.setTitleImage(body.optString("TitleImage"));
		bean.setSubTitleImage(body.optString("SubTitleImage"));

		// getJSONObject throws on an element that is not an object, which aborts the whole parse
		// and propagates out of ParseData; the same holds for every list below.
		JSONArray array = body.optJSONArray("InsuranceList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			InsuranceModel model = new InsuranceModel();
			// The index is the model's position in the reply's list, starting at 0.
			model.setIndex(i);
			model.setInsuranceID(item.optInt("InsuranceID"));
			model.setTouBaoMoney(item.optString("TouBaoMoney", "0"));
			model.setBaoJiaMoney(item.optString("BaoJiaMoney", "0"));
			model.setName(item.optString("Name"));
			model.setNote(item.optString("Note"));
			bean.InsuranceList.add(model);
		}
		array = body.optJSONArray("QuickOperations");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			QuickOperationModel model = new QuickOperationModel();
			// The reply key is OperationsID, not QuickOperationsID.
			model.setQuickOperationsID(item.optString("OperationsID"));
			model.setTitle(item.optString("Title"));
			model.setDescribe(item.optString("Describe"));
			model.setIcon(item.optString("Icon"));
			model.setSonKeyword(item.optString("SonKeyword"));
			bean.QuickOperations.add(model);
		}
		array = body.optJSONArray("SendOrderPageAdvert");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			OrderPageAdvertModel model = new OrderPageAdvertModel();
			model.setActivityUrl(item.optString("ActivityUrl", ""));
			model.setActivityPhotoUrl(item.optString("ActivityPhotoUrl", ""));
			bean.SendOrderPageAdvert.add(model);
		}
		// The transport modes of the app's config whose type the city offers, with the city's id.
		array = body.optJSONArray("CityTransportList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			int transportType = item.optInt("TransportType");
			// The models come from the shared system config and are changed in place:
			// setTransportID alters the config's own object. The same object is added again if its
			// type appears twice in the reply, and every config model of a matching type is added.
			for (TransportModel model : mApplication.getBaseSystemConfig().getTransportModel()) {
				if (model.getTransportType() == transportType) {
					model.setTransportID(item.optInt("TransportID"));
					bean.TransportList.add(model);
				}
			}
		}
		array = body.optJSONArray("GoodsWeightAddFeeList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			GoodsWeightModel model = new GoodsWeightModel();
			model.setGoodsWeightId(item.optInt("GoodsWeightId"));
			model.setName(item.optString("Name"));
			bean.GoodsWeightAddFeeList.add(model);
		}
		// The top level of the repair items, read like the children of 2061.
		array = body.optJSONArray("ChildList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			RepairChildModel model = new RepairChildModel();
			model.setSelfId(item.optString("Id"));
			model.setIsSub(item.optInt("IsSub"));
			model.setMoney(item.optString("Money"));
			model.setName(item.optString("Name"));
			// SubOutputMode defaults to 1 and QuickOperationsId to "0" when missing.
			model.setSubOutputMode(item.optInt("SubOutputMode", 1));
			model.setPriceDesc(item.optString("PriceDesc"));
			// Every repair item gets the page's Describe, which is why Describe is set on the bean
			// above before this loop.
			model.setDescribe(bean.getDescribe());
			model.setQuickOperationsId(item.optString("QuickOperationsId", "0"));
			bean.repairModels.add(model);
		}
		// Only reached when every section has parsed without an exception.
		mPriceBean = bean;
	}

	public PriceBean getPriceBean() {
		return mPriceBean;
	}
}
