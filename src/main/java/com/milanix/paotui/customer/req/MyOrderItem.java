/*
 * Holds the values of one order as plain fields with getter and setter pairs and no logic of its
 * own: nothing is checked, derived or kept in step, so each setter stores exactly what it is
 * given. Money, fee and distance are mostly Strings, while NeedPayMoney and RewardMoney are
 * doubles and OnlineFee an int, so callers must convert before doing arithmetic. Field
 * declarations are scattered between the accessors, and the four int constants at the end are
 * static.
 */
package com.milanix.paotui.customer.req;

public class MyOrderItem {// 订单
	/**
	 * Order and orderID are two separate String fields with their own accessors; setting one
	 * leaves the other as it was. Most fields are package-private, so classes in this package can
	 * also read them without the getters.
	 */
	String Order;
	String StartAddress;
	String Destination;
	String ReceiverPhone;
	/**
	 * Amounts here are kept as text, e.g. "12.50"; one that is never set stays null, so parse it
	 * with a null check.
	 */
	String Money;
	String Fee;
	String Distance;
	String Note;
	int SendType;
	String FreightMoney;
	String GoodsMoney;
	int PayType;
	String PayTypeNote;
	/**
	 * IsSubscribe is a String, unlike the int flags IsUUQBuy, CompletePay and IsFinishButtonShow,
	 * so it has to be compared as text.
	 */
	String IsSubscribe;
	String SubscribeTime;
	String SubscribeType;
	String AddTime;
	String State3Time;
	String State4Time;
	String State5Time;
	String State6Time;
	String State10Time;
	/**
	 * State is the int state code; the StateNTime strings around it are set independently, and
	 * nothing here keeps them consistent with State.
	 */
	int State;
	String DriverID;
	String DriverHeader;
	/**
	 * The driver's level is a String here while Praise is a double; MyRunningManItem keeps its
	 * level as a double instead.
	 */
	String DriverStartLevel;
	double Praise;
	String DriverName;
	String DriverJobNumber;
	String FromPhone;
	/**
	 * Starts at 1, not 0, so an item whose count is never set reports 1.
	 */
	int MultOrderNum = 1;
	String State8Time;
	String orderID;
	/**
	 * Starts as an empty string, so its getter returns "" rather than null until set.
	 */
	String DriverJImId = "";
	String AcceptPhone;
	String receiveCode;
	int sendReceiveType;
	String finishTime;
	/**
	 * These explicit 0 defaults equal Java's int default; they only make the unset value visible.
	 */
	int IsUUQBuy = 0;
	int CompletePay = 0;
	/**
	 * 是否显示收获完成按钮 默认值为0，表示不显示；
	 * <p>
	 * 值为1，表示显示
	 */
	int IsFinishButtonShow = 0;
	/**
	 * 是否开启收货转账功能，0：不开启，1：开启
	 */
	private int IsOpenRedPacketByDriver;
	private int CityID;
	private String CityName;
	String SysTime;
	private double NeedPayMoney;
	int SubSendType;// 子订单代取代送
	/**
	 * Defaults to 0, which is none of the constants 1 to 4 declared at the end of the class.
	 */
	private int ThirdplatType;// 第三方类型
	private String ThirdplatOrderCode;
	private String SubSendName;// 子订单类型多样显示

	public int getIsOpenRedPacketByDriver() {
		return IsOpenRedPacketByDriver;
	}

	public void setIsOpenRedPacketByDriver(int isOpenRedPacketByDriver) {
		IsOpenRedPacketByDriver = isOpenRedPacketByDriver;
	}

	public String getSubSendName() {
		return SubSendName;
	}

	public void setSubSendName(String subSendName) {
		SubSendName = subSendName;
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

	public int getThirdplatType() {
		return ThirdplatType;
	}

	public void setThirdplatType(int thirdplatType) {
		ThirdplatType = thirdplatType;
	}

	public String getThirdplatOrderCode() {
		return ThirdplatOrderCode;
	}

	public void setThirdplatOrderCode(String thirdplatOrderCode) {
		ThirdplatOrderCode = thirdplatOrderCode;
	}

	/**
	 * Declared between the accessors rather than with the other fields; as a double it starts at
	 * 0.0.
	 */
	private double RewardMoney;

	public double getRewardMoney() {
		return RewardMoney;
	}

	public void setRewardMoney(double rewardMoney) {
		RewardMoney = rewardMoney;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public int getIsFinishButtonShow() {
		return IsFinishButtonShow;
	}

	public void setIsFinishButtonShow(int isFinishButtonShow) {
		IsFinishButtonShow = isFinishButtonShow;
	}

	public double getNeedPayMoney() {
		return NeedPayMoney;
	}

	public void setNeedPayMoney(double needPayMoney) {
		NeedPayMoney = needPayMoney;
	}

	String lineUpTimeInfo;

	public String getLineUpTimeInfo() {
		return lineUpTimeInfo;
	}

	public void setLineUpTimeInfo(String lineUpTimeInfo) {
		this.lineUpTimeInfo = lineUpTimeInfo;
	}

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}

	/**
	 * Reads subscribeEndTime, which is declared further down; Java lets a method body use a field
	 * declared after it.
	 */
	public String getSubscribeEndTime() {
		return subscribeEndTime;
	}

	public int getCompletePay() {
		return CompletePay;
	}

	public void setCompletePay(int completePay) {
		CompletePay = completePay;
	}

	public void setSubscribeEndTime(String subscribeEndTime) {
		this.subscribeEndTime = subscribeEndTime;
	}

	public int getIsUUQBuy() {
		return IsUUQBuy;
	}

	public void setIsUUQBuy(int isUUQBuy) {
		IsUUQBuy = isUUQBuy;
	}

	String subscribeEndTime;

	public int getSendReceiveType() {
		return sendReceiveType;
	}

	public void setSendReceiveType(int sendReceiveType) {
		this.sendReceiveType = sendReceiveType;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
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

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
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

	public String getFreightMoney() {
		return FreightMoney;
	}

	public void setFreightMoney(String freightMoney) {
		FreightMoney = freightMoney;
	}

	public String getGoodsMoney() {
		return GoodsMoney;
	}

	public void setGoodsMoney(String goodsMoney) {
		GoodsMoney = goodsMoney;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public String getPayTypeNote() {
		return PayTypeNote;
	}

	public void setPayTypeNote(String payTypeNote) {
		PayTypeNote = payTypeNote;
	}

	public String getIsSubscribe() {
		return IsSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		IsSubscribe = isSubscribe;
	}

	public String getSubscribeTime() {
		return SubscribeTime;
	}

	public void setSubscribeTime(String subscribeTime) {
		SubscribeTime = subscribeTime;
	}

	public String getSubscribeType() {
		return SubscribeType;
	}

	public void setSubscribeType(String subscribeType) {
		SubscribeType = subscribeType;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getState3Time() {
		return State3Time;
	}

	public void setState3Time(String state3Time) {
		State3Time = state3Time;
	}

	public String getState4Time() {
		return State4Time;
	}

	public void setState4Time(String state4Time) {
		State4Time = state4Time;
	}

	public String getState5Time() {
		return State5Time;
	}

	public void setState5Time(String state5Time) {
		State5Time = state5Time;
	}

	public String getState6Time() {
		return State6Time;
	}

	public void setState6Time(String state6Time) {
		State6Time = state6Time;
	}

	public String getState10Time() {
		return State10Time;
	}

	public void setState10Time(String state10Time) {
		State10Time = state10Time;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getDriverID() {
		return DriverID;
	}

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public String getDriverHeader() {
		return DriverHeader;
	}

	public void setDriverHeader(String driverHeader) {
		DriverHeader = driverHeader;
	}

	public String getDriverStartLevel() {
		return DriverStartLevel;
	}

	public void setDriverStartLevel(String driverStartLevel) {
		DriverStartLevel = driverStartLevel;
	}

	public double getPraise() {
		return Praise;
	}

	public void setPraise(double praise) {
		Praise = praise;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getDriverJobNumber() {
		return DriverJobNumber;
	}

	public void setDriverJobNumber(String driverJobNumber) {
		DriverJobNumber = driverJobNumber;
	}

	public String getFromPhone() {
		return FromPhone;
	}

	public void setFromPhone(String fromPhone) {
		FromPhone = fromPhone;
	}

	public int getMultOrderNum() {
		return MultOrderNum;
	}

	public void setMultOrderNum(int multOrderNum) {
		MultOrderNum = multOrderNum;
	}

	public String getState8Time() {
		return State8Time;
	}

	public void setState8Time(String state8Time) {
		State8Time = state8Time;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getDriverJImId() {
		return DriverJImId;
	}

	public void setDriverJImId(String driverJImId) {
		DriverJImId = driverJImId;
	}

	public String getAcceptPhone() {
		return AcceptPhone;
	}

	public void setAcceptPhone(String acceptPhone) {
		AcceptPhone = acceptPhone;
	}

	public String getReceiveCode() {
		return receiveCode;
	}

	public void setReceiveCode(String receiveCode) {
		this.receiveCode = receiveCode;
	}

	/**
	 * An int, unlike the String and double amounts, so it cannot hold a fractional value.
	 */
	private int OnlineFee;

	public int getOnlineFee() {
		return OnlineFee;
	}

	public void setOnlineFee(int onlineFee) {
		OnlineFee = onlineFee;
	}

	/**
	 * Four fixed codes, 1 to 4, held as static constants; the class never compares them with
	 * ThirdplatType, so setThirdplatType accepts any int.
	 */
	public static final int YOU_ZAN = 1;
	public static final int BAI_DU = 2;
	public static final int HUNGRY = 3;
	public static final int MEI_TUAN = 4;

}
