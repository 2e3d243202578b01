/*
 * Copies the draft's own fields into a fresh PreCalcCostResult, encrypts the PreCalcReq text with
 * the user's key and posts it as "Data" to the user search URL. When the reply has a Body, the
 * static ParseXML lays the server's figures over that result and fills the surcharge info created
 * with it. postData must run before ParseData, which reads mReq and calcResult. ParseXML is
 * public, so another caller can read a 2028 body into its own result.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PreCalcReq;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.customer.view.AddPriceDetailView;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the price of a draft order (request code 2028, PreCalcReq) and keeps the
 * quote as a PreCalcCostResult, with the surcharge details as an AddPriceAllInfo.
 */
public class NetConCalcCost extends NetConnectionThread {

	/**
	 * Kept for its distance, which ParseXML writes back onto the result.
	 */
	PreCalcReq mReq;
	PreCalcCostResult calcResult;
	AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo;

	public NetConCalcCost(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, true, "正在计算，请稍候...", mCallback);
	}

	public void postData(PreCalcReq req) {
		this.mReq = req;
		// The quote carries the draft's places, distance and types along with the server's
		// figures.
		calcResult = new PreCalcCostResult("0", "0", "", "", req.getStartLocation(),
				req.getEndLocation());
		calcResult.setDistance(req.getDistance());
		calcResult.setCity(req.getCity());
		calcResult.setCounty(req.getCounty());
		calcResult.setSendType(req.getSendType());
		calcResult.setSubSendType(req.getSubSendType());
		calcResult.setGoodsMoney(req.getGoodsMoney());
		// The CityID comes from the app's local price rules for the city and county; with no
		// matching rule it is left unset.
		PriceRuleItem rule = mApplication.getBaseAppConfig().getPriceRuleItem(req.getCity(),
				req.getCounty());
		if (rule != null) {
			calcResult.setCityID(rule.getCityID());
		}
		// Created anew on every post, so the surcharge rows of an earlier quote are not carried
		// over.
		addPriceAllInfo = new AddPriceTipsDialog.AddPriceAllInfo();
		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null param means encryption threw; the failure goes to the callback and nothing is
		// posted.
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params);
		} else if (mCallback != null) {
			mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		// Body is read back as a string and parsed again, which accepts it both as an object and
		// as JSON text.
		if (jo != null && !jo.isNull("Body")) {
			ParseXML(new JSONObject(jo.optString("Body")), calcResult, mReq.getDistance(),
					addPriceAllInfo);
		}
		return super.ParseData(mCode);
	}

	/**
	 * Fills calcResult, and addPriceAllInfo when one is given, from the body of a 2028 reply.
	 * Each PriceInfo value is "label|amount|shown|int|id"; entries whose third field is "0" set
	 * their totals but are not listed, and the listed ones are sorted by id.
	 */
	public static void ParseXML(JSONObject body, PreCalcCostResult calcResult, double distance,
			AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo) {
		// The distance passed in overwrites whatever the result held, so the caller decides which
		// distance the quote shows.
		calcResult.setDistance(distance);
		calcResult.setNeedPayMoney(body.optString("NeedPayMoney", "0"));
		calcResult.setTitle(body.optString("Title"));
		calcResult.setPriceToken(body.optString("PriceToken"));
		calcResult.setTotalPriceOff(body.optString("TotalPriceOff"));
		// The defaults apply when a key is absent: balance use 1, coupon limit 50, idle-time
		// discount 0 and a finish estimate of -1.
		calcResult.setCanUserBalanceMoney(body.optInt("CanUserBalanceMoney", 1));
		calcResult.setCouponLimit(body.optDouble("CouponLimit", 50));
		calcResult.setIdleTimePriceOff(body.optDouble("IdleTimePriceOff", 0));
		calcResult.setEstimateFinishMinute(body.optInt("EstimateFinishMinute", -1));
		calcResult.setDistanceAndTimeNote(body.optString("DistanceAndTimeNote"));
		calcResult.setSysTime(body.optString("SysTime"));
		calcResult.setIsShowSendCoupon(body.optInt("IsShowSendCoupon", 0));
		calcResult.setShareSendCouponUrl(body.optString("ShareSendCouponUrl"));
		if (body.has("AddFeeReason")) {
			calcResult.setAddFeeReason(body.optString("AddFeeReason"));
		}
		JSONObject priceInfo = body.optJSONObject("PriceInfo");
		Iterator<?> iterator = priceInfo == null ? null : priceInfo.keys();
		while (iterator != null && iterator.hasNext()) {
			String name = (String) iterator.next();
			// For example, "Freight|8.0|1|0|2" under FreightMoney splits into five fields: it is
			// listed with id 2, and FreightMoney is set to "8.0".
			String[] results = priceInfo.optString(name).split("\\|");
			// Values with fewer than five fields are skipped entirely, so they neither list nor
			// set totals.
			if (results.length < 5) {
				continue;
			}
			// A non-numeric fourth or fifth field also skips the entry, before any total is taken
			// from it.
			try {
				PriceInfoItem item = new PriceInfoItem(name, Integer.parseInt(results[4]),
						results[0], results[1], results[2], Integer.parseInt(results[3]));
				if (!results[2].equals("0")) {
					calcResult.getPriceInfoItems().add(item);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				continue;
			}
			// The totals below are set whether or not the entry is shown, so a hidden "0" entry
			// still sets the money fields.
			if ("FirstOrderPriceOff".equals(name)) {
				calcResult.setFirstOrderPriceOff(toDouble(results[1]));
			} else if ("BusinessPriceOff".equals(name)) {
				calcResult.setBusinessPriceOff(toDouble(results[1]));
			} else if ("CouponAmount".equals(name)) {
				calcResult.setCouponPriceOff(results[1]);
			} else if ("CouponID".equals(name)) {
				calcResult.setCouponID(results[1]);
			} else if ("TotalMoney".equals(name)) {
				calcResult.setTotalMoney(results[1]);
			} else if ("FreightMoney".equals(name)) {
				calcResult.setFreightMoney(results[1]);
			} else if ("GoodsMoney".equals(name)) {
				calcResult.setGoodsMoney(toDouble(results[1]));
			} else if ("GoodsWeightAddFee".equals(name)) {
				calcResult.setGoodsWeightAddFee(toDouble(results[1]));
			}
		}
		// Sorts ascending by id; Collections.sort is stable, so equal ids keep the order in which
		// the JSON keys were iterated.
		Collections.sort(calcResult.getPriceInfoItems(), new Comparator<PriceInfoItem>() {
			@Override
			public int compare(PriceInfoItem m1, PriceInfoItem m2) {
				return m1.getId() > m2.getId() ? 1 : (m1.getId() == m2.getId() ? 0 : -1);
			}
		});
		// Callers that pass null skip the surcharge part; postData's path always passes the
		// instance's own object.
		if (addPriceAllInfo != null) {
			addPriceAllInfo.totoalMoney = body.optDouble("AddFeeTotalMoney", 0);
			addPriceAllInfo.addPriceIntroduct = body.optString("AddFeeNote");
			JSONArray detail = body.optJSONArray("AddFeeDetail");
			for (int i = 0; detail != null && i < detail.length(); i++) {
				JSONObject jo = detail.optJSONObject(i);
				if (jo != null) {
					addPriceAllInfo.getPriceInfoItems().add(new AddPriceDetailView.AddPriceInfoItem(
							jo.optString("Name"), jo.optString("NameValue")));
				}
			}
		}
	}

	private static double toDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public PreCalcCostResult getCalcResult() {
		return calcResult;
	}

	public AddPriceTipsDialog.AddPriceAllInfo getAddPriceAllInfo() {
		return addPriceAllInfo;
	}
}
