/*
 * Holds the fields of one order as a mutable bean. Each private field has a getter and setter that
 * store and return the value unchanged, with no validation and no checks across fields. The one
 * exception is getTouBaoID, which returns "0" for a missing value, so callers reading that ID
 * never get null or an empty string. Setters may be called in any order. A field that is never set
 * keeps its Java default (null, 0 or 0.0); CityID is also set to 0 explicitly.
 */
package com.milanix.paotui.customer.req;

import android.text.TextUtils;

public class UnPayOrder {
	private String orderID;

	private String OrderCode;

	private String fromPhone;// 发货人电话
	private String PubTime;
	private String StartAddress;
	private String Destination;
	private String GoodsType;
	/**
	 * Numeric distance. DistanceTXT is stored separately and neither setter updates the other, so
	 * a caller that changes one must set both to keep them consistent.
	 */
	private double Distance;
	private String ReceiverPhone;
	private String Note;
	/**
	 * This amount and goodsMoney are whole ints, while TouBaoMoney is kept as a String; this class
	 * does no arithmetic between them.
	 */
	private int CollectingMoney;
	private int SendType;
	/**
	 * An int flag rather than a boolean, with no limit on its value here. SubScribeTime,
	 * SubScribeType and SubscribeEndTime are stored independently of it.
	 */
	private int IsSubScribe;
	private String SubScribeTime;
	private String SubScribeType;
	private int goodsMoney;
	private String DistanceTXT;
	private String PointLocation;
	/**
	 * Starts at 0, so an order whose city was never set reports 0 from getCityID.
	 */
	private int CityID = 0;
    private String CityName;
	private int SubSendType;
    private String QuickOperationID;

	private String lineUpTimeInfo;

	private String SubscribeEndTime;

	private String TouBaoMoney;

	private String TouBaoID;

    private String QuickOperationSubId;

    public String getQuickOperationSubId() {
        return QuickOperationSubId;
    }

    public void setQuickOperationSubId(String quickOperationSubId) {
        QuickOperationSubId = quickOperationSubId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getSubSendType() {
		return SubSendType;
	}

	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	public String getQuickOperationID() {
		return QuickOperationID;
	}

	public void setQuickOperationID(String quickOperationID) {
		QuickOperationID = quickOperationID;
	}

	public String getLineUpTimeInfo() {
		return lineUpTimeInfo;
	}

	public void setLineUpTimeInfo(String lineUpTimeInfo) {
		this.lineUpTimeInfo = lineUpTimeInfo;
	}

	public String getSubscribeEndTime() {
		return SubscribeEndTime;
	}

	public void setSubscribeEndTime(String subscribeEndTime) {
		SubscribeEndTime = subscribeEndTime;
	}

	public String getTouBaoMoney() {
		return TouBaoMoney;
	}

	public void setTouBaoMoney(String touBaoMoney) {
		TouBaoMoney = touBaoMoney;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either case yields "0". For example,
	 * an unset field returns "0" while "12" is returned as is; setTouBaoID("") followed by this
	 * getter also gives "0".
	 */
	public String getTouBaoID() {
		if (TextUtils.isEmpty(TouBaoID)) {
			return "0";
		}
		return TouBaoID;
	}

	public void setTouBaoID(String touBaoID) {
		TouBaoID = touBaoID;
	}

	public int getCollectingMoney() {
		return CollectingMoney;
	}

	public void setCollectingMoney(int collectingMoney) {
		CollectingMoney = collectingMoney;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getFromPhone() {
		return fromPhone;
	}

	public void setFromPhone(String fromPhone) {
		this.fromPhone = fromPhone;
	}

	public String getPubTime() {
		return PubTime;
	}

	public void setPubTime(String pubTime) {
		PubTime = pubTime;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getIsSubScribe() {
		return IsSubScribe;
	}

	public void setIsSubScribe(int isSubScribe) {
		IsSubScribe = isSubScribe;
	}

	public String getSubScribeTime() {
		return SubScribeTime;
	}

	public void setSubScribeTime(String subScribeTime) {
		SubScribeTime = subScribeTime;
	}

	public String getSubScribeType() {
		return SubScribeType;
	}

	public void setSubScribeType(String subScribeType) {
		SubScribeType = subScribeType;
	}

	public int getGoodsMoney() {
		return goodsMoney;
	}

	public void setGoodsMoney(int goodsMoney) {
		this.goodsMoney = goodsMoney;
	}

	public String getDistanceTXT() {
		return DistanceTXT;
	}

	public void setDistanceTXT(String distanceTXT) {
		DistanceTXT = distanceTXT;
	}

	public String getPointLocation() {
		return PointLocation;
	}

	public void setPointLocation(String pointLocation) {
		PointLocation = pointLocation;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

}
