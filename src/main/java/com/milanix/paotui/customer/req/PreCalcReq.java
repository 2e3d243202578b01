/*
 * Collects the inputs of a price calculation request and turns them into one comma-separated
 * request line in toString. The line starts with a fixed code and then holds the fields in a fixed
 * order, so each value is identified only by its position. Free-text fields go through
 * Utility.URLEncoder before they are appended, while location strings, tokens and IDs are appended
 * as they are. The coordinate getters split the pipe-separated location strings themselves and
 * return 0 when a location is missing or malformed.
 */
package com.milanix.paotui.customer.req;

import android.text.TextUtils;

import com.milanix.paotui.lib.util.Utility;

public class PreCalcReq {
	long Distance;
	int SendType;
	String City;
	String County;
	String StartAddress;
	String StartLocation;
	String EndAddress;
	String EndLocation;
	String Subscribe;
	int GoodsMoney;
	int GoodsInsuranceID;
	String CouponID;
	String PriceToken;
	String ParentPriceToken;
	/**
	 * These defaults keep their slots in toString filled with "0" or an empty string when neither
	 * constructor nor setter touches them.
	 */
	long StoreID = 0;
	long StartAddressID = 0;
	long EndAddressID = 0;
	String PubUserMobile = "";
	String ReceiverMobile = "";
	String QuickOperationsID = "";
	String QuickOperationsSubID = "";
	int EnterpriseID = 0;
	// 统一配送服务方ID
	int TransportID = 0;
	// 快件公司商品重量ID
	int GoodsWeightId = 0;
	// 是否是U店首次下单
	int UDriverFirst = 0;
	//跨城市的城市名
	String DesCityName = "";
	/**
	 * Has no initializer, so it is 0 until setOnlineFee is called; it fills the last slot of the
	 * request line.
	 */
	private int OnlineFee;
	
	/**
	 * Leaves every field without an initializer at null or 0; toString then appends null strings
	 * as the text "null".
	 */
	public PreCalcReq(){
		
	}
	

	/**
	 * Does not set the mobile numbers, QuickOperationsID, QuickOperationsSubID, EnterpriseID,
	 * TransportID, GoodsWeightId, UDriverFirst, SubSendType or OnlineFee, so those keep their
	 * defaults until their setters are called.
	 */
	public PreCalcReq(long distance, int sendType, String city, String county,
			String startAddress, String startLocation, String endAddress,
			String endLocation, String subscribe, int goodsMoney,
			int goodsInsuranceID, String couponID, String priceToken,
			String parentPriceToken, long storeID,long startAddressID,long endAddressID,String desCityName) {
		Distance = distance;
		SendType = sendType;
		City = city;
		County = county;
		StartAddress = startAddress;
		StartLocation = startLocation;
		EndAddress = endAddress;
		EndLocation = endLocation;
		Subscribe = subscribe;
		GoodsMoney = goodsMoney;
		GoodsInsuranceID = goodsInsuranceID;
		CouponID = couponID;
		PriceToken = priceToken;
		ParentPriceToken = parentPriceToken;
		StoreID = storeID;
		StartAddressID=startAddressID;
		EndAddressID=endAddressID;
		DesCityName=desCityName;
	}

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getUDriverFirst() {
		return UDriverFirst;
	}


	/**
	 * Stores a flag rather than the value passed in: an input of 5 gives 1, and any other input
	 * gives 0, for example setUDriverFirst(1) stores 0.
	 */
	public void setUDriverFirst(int uDriverFirst) {
		if(uDriverFirst == 5){
			UDriverFirst = 1;
		}else{
			UDriverFirst = 0;
		}
	}


	public int getSubSendType() {
		return SubSendType;
	}


	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	//子服务类型
	int SubSendType;

	public String getQuickOperationsSubID() {
		return QuickOperationsSubID;
	}

	public void setQuickOperationsSubID(String quickOperationsSubID) {
		QuickOperationsSubID = quickOperationsSubID;
	}

	public int getGoodsWeightId() {
		return GoodsWeightId;
	}

	public void setGoodsWeightId(int goodsWeightId) {
		GoodsWeightId = goodsWeightId;
	}

	// 配送企业ID
	public int getTransportID() {
		return TransportID;
	}

	public void setTransportID(int transportID) {
		TransportID = transportID;
	}

	public int getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(int enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public String getQuickOperationsID() {
		return QuickOperationsID;
	}

	public void setQuickOperationsID(String quickOperationsID) {
		QuickOperationsID = quickOperationsID;
	}

	public long getDistance() {
		return Distance;
	}

	public void setDistance(long distance) {
		Distance = distance;
	}

	/**
	 * 配送类型
	 */
	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public String getStartLocation() {
		return StartLocation;
	}

	public void setStartLocation(String startLocation) {
		StartLocation = startLocation;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public String getEndLocation() {
		return EndLocation;
	}

	public void setEndLocation(String endLocation) {
		EndLocation = endLocation;
	}

	/**
	 * 返回预约信息，未设置时返回0|1|1900-01-01
	 * @return 预约信息
	 */
	public String getSubscribe() {
		// A null or empty Subscribe is replaced by a fixed default string, so this slot of the
		// request line is never blank or "null".
		if(TextUtils.isEmpty(Subscribe)){
			return "0|1|1900-01-01";
		}
		return Subscribe;
	}

	public void setSubscribe(String subscribe) {
		Subscribe = subscribe;
	}

	public int getGoodsMoney() {
		return GoodsMoney;
	}

	public void setGoodsMoney(int goodsMoney) {
		GoodsMoney = goodsMoney;
	}

	public int getGoodsInsuranceID() {
		return GoodsInsuranceID;
	}

	public void setGoodsInsuranceID(int goodsInsuranceID) {
		GoodsInsuranceID = goodsInsuranceID;
	}

	public String getCouponID() {
		// A null or empty CouponID is sent as "0", so an order without a coupon still fills this
		// slot.
		if(TextUtils.isEmpty(CouponID)){
			return "0";
		}
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public String getPriceToken() {
		return PriceToken;
	}

	public void setPriceToken(String priceToken) {
		PriceToken = priceToken;
	}

	public String getParentPriceToken() {
		return ParentPriceToken;
	}

	public void setParentPriceToken(String parentPriceToken) {
		ParentPriceToken = parentPriceToken;
	}

	public long getStoreID() {
		return StoreID;
	}

	public void setStoreID(long StoreID) {
		this.StoreID = StoreID;
	}

	public long getStartAddressID() {
		return StartAddressID;
	}

	public void setStartAddressID(long startAddressID) {
		StartAddressID = startAddressID;
	}

	public long getEndAddressID() {
		return EndAddressID;
	}

	public void setEndAddressID(long endAddressID) {
		EndAddressID = endAddressID;
	}
	
	public String getDesCityName() {
		return DesCityName;
	}
	
	public void setDesCityName(String desCityName) {
		DesCityName = desCityName;
	}

	@Override
	public String toString() {
		// Every value is followed by a comma except OnlineFee, which ends the line, so the number
		// of slots has to stay the same for positions to keep their meaning.
		StringBuffer buffer = new StringBuffer();
		buffer.append("2028");
		buffer.append(",");
		buffer.append(Distance);
		buffer.append(",");
		buffer.append(SendType);
		buffer.append(",");
		// City, County, StartAddress, EndAddress, both mobiles and DesCityName go through
		// Utility.URLEncoder; the other values are appended unchanged.
		buffer.append(Utility.URLEncoder(City));
		buffer.append(",");
		buffer.append(Utility.URLEncoder(County));
		buffer.append(",");
		buffer.append(Utility.URLEncoder(StartAddress));
		buffer.append(",");
		buffer.append(StartLocation);
		buffer.append(",");
		buffer.append(Utility.URLEncoder(EndAddress));
		buffer.append(",");
		buffer.append(EndLocation);
		buffer.append(",");
		// Goes through the getters so that the Subscribe and CouponID defaults apply here.
		buffer.append(getSubscribe());
		buffer.append(",");
		buffer.append(GoodsMoney);
		buffer.append(",");
		buffer.append(getGoodsInsuranceID());
		buffer.append(",");
		buffer.append(getCouponID());
		buffer.append(",");
		// PriceToken and ParentPriceToken have no fallback, so an unset token is written as the
		// text "null".
		buffer.append(PriceToken);
		buffer.append(",");
		buffer.append(ParentPriceToken);
		buffer.append(",");
		buffer.append(StoreID);
		buffer.append(",");
		buffer.append(StartAddressID);
		buffer.append(",");
		buffer.append(EndAddressID);
		buffer.append(",");
		// A constant "0" that is not backed by any field; it keeps the positions of the following
		// values fixed.
		buffer.append("0");
		buffer.append(",");
		buffer.append(Utility.URLEncoder(PubUserMobile));
		buffer.append(",");
		buffer.append(Utility.URLEncoder(ReceiverMobile));
		buffer.append(",");
		buffer.append(QuickOperationsID);
		buffer.append(",");
		buffer.append(EnterpriseID);
		buffer.append(",");
		buffer.append(TransportID);
		buffer.append(",");

		buffer.append(GoodsWeightId);
		buffer.append(",");
		buffer.append(QuickOperationsSubID);
		buffer.append(",");

		buffer.append(SubSendType);
		buffer.append(",");
		buffer.append(UDriverFirst);
		buffer.append(",");
		//目标城市名称
		buffer.append(Utility.URLEncoder(DesCityName));
		buffer.append(",");
		buffer.append(OnlineFee);
		return buffer.toString();
	}

	/**
	 * Splits StartLocation on the pipe character and parses its second part, so "116.4|39.9" gives
	 * 39.9; the result is 0 when the string is null, has fewer than two parts or does not parse.
	 */
	public double getmLat() {
		double result = 0d;
		if (StartLocation != null) {
			// The pipe is escaped because split takes a regular expression, in which a bare pipe
			// means alternation.
			String[] locs = StartLocation.split("\\|");
			if (locs != null && locs.length >= 2) {
				try {
					// A non-numeric part throws NumberFormatException, which is caught so the
					// method returns 0 instead of failing.
					result = Double.parseDouble(locs[1]);
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	/**
	 * Parses the first part of StartLocation, so "116.4|39.9" gives 116.4, and "x|39.9" gives 0
	 * through the caught parse error.
	 */
	public double getmLng() {
		double result = 0d;
		if (StartLocation != null) {
			String[] locs = StartLocation.split("\\|");
			if (locs != null && locs.length >= 2) {
				try {
					result = Double.parseDouble(locs[0]);
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	/**
	 * Same as getmLat, but for EndLocation.
	 */
	public double getoLat() {
		double result = 0d;
		if (EndLocation != null) {
			String[] locs = EndLocation.split("\\|");
			if (locs != null && locs.length >= 2) {
				try {
					result = Double.parseDouble(locs[1]);
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	/**
	 * Same as getmLng, but for EndLocation.
	 */
	public double getoLng() {
		double result = 0d;
		if (EndLocation != null) {
			String[] locs = EndLocation.split("\\|");
			if (locs != null && locs.length >= 2) {
				try {
					result = Double.parseDouble(locs[0]);
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	public String getPubUserMobile() {
		return PubUserMobile;
	}

	public void setPubUserMobile(String pubUserMobile) {
		PubUserMobile = pubUserMobile;
	}

	public String getReceiverMobile() {
		return ReceiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		ReceiverMobile = receiverMobile;
	}

	public int getOnlineFee() {
		return OnlineFee;
	}

	public void setOnlineFee(int onlineFee) {
		OnlineFee = onlineFee;
	}
}
