/*
 * Holds one order's fields and moves them between three places: a JSON draft, an Android Parcel
 * and a SearchResultItem for either end of the route. parseIncompletedOrderInfo reads every field
 * by its own name and returns null on any parse failure. writeToParcel and the Parcel constructor
 * must keep the same field order, because Parcel values are read by position. getSearchResultItem
 * splits the stored address text and pairs it with that side's position, place names and phone.
 */
package com.milanix.paotui.customer.bean;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milanix.paotui.customer.model.SearchResultItem;

/**
 * An order to place again or to finish placing: filled from an old order (2045), from a web page
 * or from the draft that the order screens keep (BaseUserConfig saves its fields as JSON, named as
 * the fields are, and parseIncompletedOrderInfo reads them back). The addresses are
 * "note($)title($)user note", as Utility.getJoinAddress writes them.
 */
public class NewOrderBean implements Parcelable {

	int OrderType;
	String GoodsType = "";
	String Note = "";
	/**
	 * Kept as text. The int setter stores its decimal form, so an order never built from input
	 * still sends "0".
	 */
	String SpecialType = "0";
	int SendType;
	int SubSendType;
	String StartAddress = "";
	String EndAddress = "";
	/**
	 * ReceiverPhone is used as the contact of the end side, and UserPhone as the contact of the
	 * start side.
	 */
	String ReceiverPhone = "";
	String UserPhone = "";
	String SubscribeTime = "";
	String SubscribeEndTime = "";
	/**
	 * The start position is written into the address location as "StartX,StartY". A zero in either
	 * coordinate counts as no position.
	 */
	double StartX;
	double StartY;
	double EndX;
	double EndY;
	int CityID;
	/**
	 * CityName and County describe the start side; DesCityName and DesCountyName describe the end
	 * side.
	 */
	String CityName = "";
	String County = "";
	String DesCityName = "";
	String DesCountyName = "";
	String BusinessName = "";
	String QuickOperationID = "";
	int GoodsMoney;
	int CollectingMoney;
	int InsuranceID;
	/** 1: the order comes from a web page */
	int SourceType;
	/** 1: a draft that the user left before placing it */
	int IsInCompletedOrder;

	/**
	 * Leaves the strings as "", SpecialType as "0" and the numbers as 0.
	 */
	public NewOrderBean() {
	}

	/** The draft saved as JSON by BaseUserConfig.saveIncompletedOrderInfo; null when unreadable. */
	public static NewOrderBean parseIncompletedOrderInfo(String str) {
		try {
			// Text that is not valid JSON makes the constructor throw, and the catch below turns
			// that into null.
			JSONObject jo = new JSONObject(str);
			NewOrderBean bean = new NewOrderBean();
			// Missing keys fall back to 0 for ints and "" for strings, which matches the field
			// defaults.
			bean.OrderType = jo.optInt("OrderType");
			bean.GoodsType = jo.optString("GoodsType");
			bean.Note = jo.optString("Note");
			// The default "0" is given explicitly so that a draft without SpecialType keeps the
			// field's usual value.
			bean.SpecialType = jo.optString("SpecialType", "0");
			bean.SendType = jo.optInt("SendType");
			bean.SubSendType = jo.optInt("SubSendType");
			bean.StartAddress = jo.optString("StartAddress");
			bean.EndAddress = jo.optString("EndAddress");
			bean.ReceiverPhone = jo.optString("ReceiverPhone");
			bean.UserPhone = jo.optString("UserPhone");
			bean.SubscribeTime = jo.optString("SubscribeTime");
			bean.SubscribeEndTime = jo.optString("SubscribeEndTime");
			// optDouble without a default would give NaN. NaN would pass the zero check in
			// getSearchResultItem, so 0 is used instead.
			bean.StartX = jo.optDouble("StartX", 0);
			bean.StartY = jo.optDouble("StartY", 0);
			bean.EndX = jo.optDouble("EndX", 0);
			bean.EndY = jo.optDouble("EndY", 0);
			bean.CityID = jo.optInt("CityID");
			bean.CityName = jo.optString("CityName");
			bean.County = jo.optString("County");
			bean.DesCityName = jo.optString("DesCityName");
			bean.DesCountyName = jo.optString("DesCountyName");
			bean.BusinessName = jo.optString("BusinessName");
			bean.QuickOperationID = jo.optString("QuickOperationID");
			bean.GoodsMoney = jo.optInt("GoodsMoney");
			bean.CollectingMoney = jo.optInt("CollectingMoney");
			bean.InsuranceID = jo.optInt("InsuranceID");
			bean.SourceType = jo.optInt("SourceType");
			bean.IsInCompletedOrder = jo.optInt("IsInCompletedOrder");
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check for null, which stands for an unreadable draft.
			return null;
		}
	}

	/**
	 * The start (type 1) or the end (type 2) of the order as an address; null when that side has
	 * no address or no position.
	 */
	public static SearchResultItem getSearchResultItem(NewOrderBean bean, int type) {
		if (bean == null) {
			return null;
		}
		// Any type other than 1 selects the end side, so 0 or 3 behave like 2.
		boolean start = type == 1;
		String address = start ? bean.StartAddress : bean.EndAddress;
		double x = start ? bean.StartX : bean.EndX;
		double y = start ? bean.StartY : bean.EndY;
		// An address without a position, or a position without an address, gives null.
		if (TextUtils.isEmpty(address) || x == 0 || y == 0) {
			return null;
		}
		// The parentheses and the dollar sign are escaped because split takes a regex. The limit
		// -1 keeps empty trailing parts, so "Gate 3($)Mall($)" gives "Gate 3", "Mall" and "",
		// while "Mall" alone gives the note "Mall" and an empty title and user note.
		String[] parts = address.split("\\(\\$\\)", -1);
		SearchResultItem item = new SearchResultItem();
		item.setAdressNote(parts[0]);
		item.setAddressTitle(parts.length > 1 ? parts[1] : "");
		item.setUserNote(parts.length > 2 ? parts[2] : "");
		// The coordinates are joined as their Double text, e.g. 30.5 and 120.25 give
		// "30.5,120.25".
		item.setAddressLoc(x + "," + y);
		item.setCity(start ? bean.CityName : bean.DesCityName);
		item.setCounty(start ? bean.County : bean.DesCountyName);
		// The start side's contact is UserPhone and the end side's is ReceiverPhone.
		item.setLinkManMobile(start ? bean.UserPhone : bean.ReceiverPhone);
		return item;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getSpecialType() {
		return SpecialType;
	}

	public void setSpecialType(String specialType) {
		SpecialType = specialType;
	}

	/**
	 * E.g. 2 is stored as "2".
	 */
	public void setSpecialType(int specialType) {
		SpecialType = String.valueOf(specialType);
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getSubSendType() {
		return SubSendType;
	}

	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public void setSubscribeTime(String subscribeTime) {
		SubscribeTime = subscribeTime;
	}

	public void setSubscribeEndTime(String subscribeEndTime) {
		SubscribeEndTime = subscribeEndTime;
	}

	public double getStartX() {
		return StartX;
	}

	public void setStartX(double startX) {
		StartX = startX;
	}

	public double getStartY() {
		return StartY;
	}

	public void setStartY(double startY) {
		StartY = startY;
	}

	public double getEndX() {
		return EndX;
	}

	public void setEndX(double endX) {
		EndX = endX;
	}

	public double getEndY() {
		return EndY;
	}

	public void setEndY(double endY) {
		EndY = endY;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public void setDesCityName(String desCityName) {
		DesCityName = desCityName;
	}

	public void setDesCountyName(String desCountyName) {
		DesCountyName = desCountyName;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getQuickOperationID() {
		return QuickOperationID;
	}

	public void setQuickOperationID(String quickOperationID) {
		QuickOperationID = quickOperationID;
	}

	public int getGoodsMoney() {
		return GoodsMoney;
	}

	public void setGoodsMoney(int goodsMoney) {
		GoodsMoney = goodsMoney;
	}

	public int getCollectingMoney() {
		return CollectingMoney;
	}

	public void setCollectingMoney(int collectingMoney) {
		CollectingMoney = collectingMoney;
	}

	public int getInsuranceID() {
		return InsuranceID;
	}

	public void setInsuranceID(int insuranceID) {
		InsuranceID = insuranceID;
	}

	public int getSourceType() {
		return SourceType;
	}

	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}

	public void setIsInCompletedOrder(int isInCompletedOrder) {
		IsInCompletedOrder = isInCompletedOrder;
	}

	@Override
	public int describeContents() {
		// 0 means the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in the Parcel constructor value for value. A field
		// added to one and not to the other shifts every later value. writeString also accepts
		// null, which reads back as null.
		dest.writeInt(OrderType);
		dest.writeString(GoodsType);
		dest.writeString(Note);
		dest.writeString(SpecialType);
		dest.writeInt(SendType);
		dest.writeInt(SubSendType);
		dest.writeString(StartAddress);
		dest.writeString(EndAddress);
		dest.writeString(ReceiverPhone);
		dest.writeString(UserPhone);
		dest.writeString(SubscribeTime);
		dest.writeString(SubscribeEndTime);
		dest.writeDouble(StartX);
		dest.writeDouble(StartY);
		dest.writeDouble(EndX);
		dest.writeDouble(EndY);
		dest.writeInt(CityID);
		dest.writeString(CityName);
		dest.writeString(County);
		dest.writeString(DesCityName);
		dest.writeString(DesCountyName);
		dest.writeString(BusinessName);
		dest.writeString(QuickOperationID);
		dest.writeInt(GoodsMoney);
		dest.writeInt(CollectingMoney);
		dest.writeInt(InsuranceID);
		dest.writeInt(SourceType);
		dest.writeInt(IsInCompletedOrder);
	}

	/**
	 * Reads the values in exactly the order writeToParcel wrote them.
	 */
	protected NewOrderBean(Parcel in) {
		OrderType = in.readInt();
		GoodsType = in.readString();
		Note = in.readString();
		SpecialType = in.readString();
		SendType = in.readInt();
		SubSendType = in.readInt();
		StartAddress = in.readString();
		EndAddress = in.readString();
		ReceiverPhone = in.readString();
		UserPhone = in.readString();
		SubscribeTime = in.readString();
		SubscribeEndTime = in.readString();
		StartX = in.readDouble();
		StartY = in.readDouble();
		EndX = in.readDouble();
		EndY = in.readDouble();
		CityID = in.readInt();
		CityName = in.readString();
		County = in.readString();
		DesCityName = in.readString();
		DesCountyName = in.readString();
		BusinessName = in.readString();
		QuickOperationID = in.readString();
		GoodsMoney = in.readInt();
		CollectingMoney = in.readInt();
		InsuranceID = in.readInt();
		SourceType = in.readInt();
		IsInCompletedOrder = in.readInt();
	}

	/**
	 * Parcelable needs this CREATOR to rebuild the bean from a Parcel when it is passed in an
	 * Intent or Bundle.
	 */
	public static final Creator<NewOrderBean> CREATOR = new Creator<NewOrderBean>() {
		@Override
		public NewOrderBean createFromParcel(Parcel source) {
			return new NewOrderBean(source);
		}

		@Override
		public NewOrderBean[] newArray(int size) {
			return new NewOrderBean[size];
		}
	};
}
