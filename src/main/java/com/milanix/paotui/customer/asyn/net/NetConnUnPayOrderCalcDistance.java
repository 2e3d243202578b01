/*
 * Sends a price recalculation for an unpaid order and turns the reply into a PreCalcCostResult.
 * PostData resets calcResult, joins fixed zeros with the insurance, coupon, order and
 * quick-operation ids into one comma-separated string, encrypts it with the user key and posts it
 * to the search URL; if encryption fails it reports an encryption error to the callback without
 * sending. When the reply has a Body, ParseData fills calcResult from the reply's top-level
 * fields, from the UnPayOrder given to PostData and from the PriceInfo map, then defers to the
 * parent's parsing.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.customer.req.UnPayOrder;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NetConnUnPayOrderCalcDistance extends NetConnectionThread {

	/**
	 * Recreated on each PostData, so a request whose reply has no Body leaves the default values
	 * from that reset.
	 */
	PreCalcCostResult calcResult;
	UnPayOrder unPayOrder;

	public NetConnUnPayOrderCalcDistance(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "处理中...", mCallback);

	}

	public void PostData(UnPayOrder unPayOrder, String orderId, String CouponID,  String QuickOperationID, String QuickOperationSubId) {
		this.unPayOrder = unPayOrder;
		// A null or empty coupon id is sent as "0".
		if (TextUtils.isEmpty(CouponID)) {
			CouponID = "0";
		}
		calcResult  = new PreCalcCostResult("0", "0", "", "", "", "");
		String GoodsInsuranceID = this.unPayOrder.getTouBaoID() + "";
		String param = null;
		try {
			StringBuffer sb = new StringBuffer();
			// The string has 21 fields in fixed order: this leading code, ten zeros, insurance id,
			// coupon id, five zeros, order id, quick-operation id and sub id, with no comma after
			// the last one.
			sb.append("2028,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append(GoodsInsuranceID + ",");
			sb.append(CouponID + ",");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append("0,");
			sb.append(orderId + ",");
			sb.append(QuickOperationID + ",");
			sb.append(QuickOperationSubId);
			param = QQCrypterAll.encrypt(sb.toString(), mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if (jo != null) {
			// Without a Body nothing is parsed and calcResult keeps its reset values.
			if(!jo.isNull("Body")){
				JSONObject body = jo.optJSONObject("Body");
				ParseXML(body);
			}
		}
		return super.ParseData(mCode);
	}

	private void ParseXML(JSONObject body) {
		JSONObject  PriceInfo = body.optJSONObject("PriceInfo");

		this.calcResult.setNeedPayMoney(body.optString("NeedPayMoney"));
		this.calcResult.setTitle(body.optString("Title"));
		this.calcResult.setPriceToken(body.optString("PriceToken"));
		this.calcResult.setTotalPriceOff(body.optString("TotalPriceOff"));
		this.calcResult.setCanUserBalanceMoney(body.optInt("CanUserBalanceMoney", 0));
		// Send type, distance, city and goods money come from the order passed to PostData, not
		// from the reply, so PostData must have run first.
		this.calcResult.setSendType(this.unPayOrder.getSendType());
		this.calcResult.setSubSendType(this.unPayOrder.getSubSendType());
		String[] result = new String[2];

		try {
			// PointLocation is read as four comma-separated parts: "30.5,114.3,30.6,114.4" gives
			// start "30.5|114.3" and end "30.6|114.4"; fewer parts throw, which is logged and
			// leaves both locations unset.
			String[] location = this.unPayOrder.getPointLocation().split(",");
			result[0] = location[0] + "|" + location[1];
			result[1] = location[2] + "|" + location[3];
			this.calcResult.setStartLocation(result[0]);
			this.calcResult.setEndLocation(result[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.calcResult.setDistance(this.unPayOrder.getDistance());
		this.calcResult.setCityID(this.unPayOrder.getCityID());
		this.calcResult.setGoodsMoney(this.unPayOrder.getGoodsMoney());
		this.calcResult.setCity(this.unPayOrder.getCityName());
		// Each PriceInfo value is a pipe-separated string; an exception in one entry is logged and
		// only that entry is skipped.
		Iterator<?> iterator = PriceInfo.keys();
		while (iterator.hasNext()) {
			String name = (String)iterator.next();
			String valueString = PriceInfo.optString(name);
			try {
				String[] results = valueString.split("\\|");
				if(results.length >= 4){
					PriceInfoItem item = new PriceInfoItem(name, Integer.parseInt(results[4]), results[0], results[1], results[2], Integer.parseInt(results[3]));
					// An item whose third field is "0" is left out of the list but still goes
					// through the named cases below.
					if(!results[2].equals("0"))
						this.calcResult.getPriceInfoItems().add(item);
					if("FirstOrderPriceOff".equals(name)){
						double FirstpriceOff = 0;
						try{
							// The second field is the amount; "3.5" gives 3.5, and an unparsable
							// value leaves 0.
							FirstpriceOff = Double.parseDouble(results[1]);
						}catch (Exception e){
							
						}
						this.calcResult.setFirstOrderPriceOff(FirstpriceOff);

					}else if("BusinessPriceOff".equals(name)){
						double BussinessPriceOff = 0;
						try{
							BussinessPriceOff = Double.parseDouble(results[1]);
						}catch (Exception e){
							
						}
						this.calcResult.setBusinessPriceOff(BussinessPriceOff);

					}else if("CouponAmount".equals(name)){
						this.calcResult.setCouponPriceOff(results[1]);

					}else if("CouponID".equals(name)){
						this.calcResult.setCouponID(results[1]);

					}else if("TotalMoney".equals(name)){
						this.calcResult.setTotalMoney(results[1]);
					}else if("FreightMoney".equals(name)){
						this.calcResult.setFreightMoney(results[1]);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sorted ascending by getId(), so display order follows the ids rather than the JSON key
		// order.
		Collections.sort(calcResult.getPriceInfoItems(), new Comparator<PriceInfoItem>(){
			@Override public int compare(PriceInfoItem s1, PriceInfoItem s2) {
				return (s1.getId() > s2.getId()) ? 1: (s1.getId() == s2.getId() ? 0 : -1) ;
			}
		});
	}


	public PreCalcCostResult getCalcResult() {
		return calcResult;
	}
}
