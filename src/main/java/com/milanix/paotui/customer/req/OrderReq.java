/*
 * Collects the fields of one order payment, moves them between Android components through
 * Parcelable, and renders them as a request text through toStringNew. The Parcel constructor and
 * writeToParcel handle 26 values in one shared order. toStringNew picks one of two layouts from
 * orderType. Most money values are Strings defaulting to "0", and getIncubator and getCity turn
 * null or empty values into "0" and "" respectively.
 */
package com.milanix.paotui.customer.req;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URLEncoder;

public class OrderReq implements Parcelable {
	public OrderReq() {
	}

	/**
	 * Reads in the exact order writeToParcel writes; a read added, dropped or moved on one side
	 * shifts every later value, e.g. a String read where a double was written.
	 */
	protected OrderReq(Parcel in) {
		this.distance = in.readDouble();
		this.price = in.readDouble();
		this.goodsType = in.readInt();
		this.payType = in.readInt();
		this.BalancePayMoney = in.readString();
		this.Note = in.readString();
		this.SendType = in.readInt();
		this.TotalMoney = in.readString();
		this.AliPayMoney = in.readString();
		this.WxPayMoney = in.readString();
		this.CouponAmount = in.readString();
		this.CouponID = in.readString();
		this.GoodsMoney = in.readString();
		this.FreightMoney = in.readString();
		this.mAddressAdd = in.readString();
		this.oAddressAdd = in.readString();
		this.FirstPriceOff = in.readDouble();
		this.BussinessPriceOff = in.readDouble();
		this.PriceToken = in.readString();
		this.city = in.readString();
		this.Incubator = in.readString();
		this.orderType = in.readInt();
		this.orderList = in.readString();
		this.orderListWithNoPriceOff = in.readString();
		this.orderPayType = in.readInt();
		this.IsMultOrder = in.readInt();
	}

	public static final Creator<OrderReq> CREATOR = new Creator<OrderReq>() {
		@Override
		public OrderReq createFromParcel(Parcel source) {
			return new OrderReq(source);
		}

		@Override
		public OrderReq[] newArray(int size) {
			return new OrderReq[size];
		}
	};

	/**
	 * 商家的收货地址
	 */
	public String mAddressAdd = "";
	/**
	 * 用户的收货地址
	 */
	public String oAddressAdd = "";

	/**
	 * The ...Add fields are public and parceled, unlike mAddress and oAddress further down; only
	 * these two survive a parcel round trip.
	 */
	public void setmAddressAdd(String mAddressAdd) {
		this.mAddressAdd = mAddressAdd;
	}

	public void setoAddressAdd(String oAddressAdd) {
		this.oAddressAdd = oAddressAdd;
	}

	public String getIncubator() {
		// A null or empty Incubator reads as "0" here, but the raw field may still be null, and
		// writeToParcel writes the raw value.
		return TextUtils.isEmpty(Incubator) ? "0" : Incubator;
	}

	public void setIncubator(String incubator) {
		Incubator = incubator;
	}

	private String Incubator;
	private double distance;
	private double price;
	private int goodsType = 0;
	private int payType;
	/**
	 * Money amounts are Strings defaulting to "0", so toStringNew prints 0 for any never set;
	 * CouponID defaults to "" instead.
	 */
	private String BalancePayMoney = "0";
	private String TotalMoney = "0";
	private String AliPayMoney = "0";
	private String WxPayMoney = "0";
	private String CouponAmount = "0";
	private String CouponID = "";
	private String GoodsMoney = "0";
	private String FreightMoney = "0";
	private String Note = "";

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	public String getAliPayMoney() {
		return AliPayMoney;
	}

	public void setAliPayMoney(String aliPayMoney) {
		AliPayMoney = aliPayMoney;
	}

	public String getWxPayMoney() {
		return WxPayMoney;
	}

	public void setWxPayMoney(String wxPayMoney) {
		WxPayMoney = wxPayMoney;
	}

	public String getCouponAmount() {
		return CouponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		CouponAmount = couponAmount;
	}

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public String getGoodsMoney() {
		return GoodsMoney;
	}

	public void setGoodsMoney(String goodsMoney) {
		GoodsMoney = goodsMoney;
	}

	public String getFreightMoney() {
		return FreightMoney;
	}

	public void setFreightMoney(String freightMoney) {
		FreightMoney = freightMoney;
	}

	private int SendType;

	public String getBalancePayMoney() {
		return BalancePayMoney;
	}

	public String getNote() {
		return Note;
	}

	public void setBalancePayMoney(String balancePayMoney) {
		BalancePayMoney = balancePayMoney;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setNote(String note) {
		Note = note;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getSendType() {
		return SendType;
	}

	private double FirstPriceOff = 0;
	private double BussinessPriceOff = 0;
	/**
	 * Unlike the money Strings, PriceToken has no default and is null until set.
	 */
	private String PriceToken;

	public double getFirstPriceOff() {
		return FirstPriceOff;
	}

	public void setFirstPriceOff(double firstPriceOff) {
		FirstPriceOff = firstPriceOff;
	}

	public double getBussinessPriceOff() {
		return BussinessPriceOff;
	}

	public void setBussinessPriceOff(double bussinessPriceOff) {
		BussinessPriceOff = bussinessPriceOff;
	}

	public String getPriceToken() {
		return PriceToken;
	}

	public void setPriceToken(String priceToken) {
		PriceToken = priceToken;
	}

	/**
	 * 城市固定编码
	 */
	public String city;

	public String getCity() {
		// city is public, so direct reads can see null; this getter maps null or empty to "".
		return TextUtils.isEmpty(city) ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.distance);
		dest.writeDouble(this.price);
		dest.writeInt(this.goodsType);
		dest.writeInt(this.payType);
		dest.writeString(this.BalancePayMoney);
		dest.writeString(this.Note);
		dest.writeInt(this.SendType);
		dest.writeString(this.TotalMoney);
		dest.writeString(this.AliPayMoney);
		dest.writeString(this.WxPayMoney);
		dest.writeString(this.CouponAmount);
		dest.writeString(this.CouponID);
		dest.writeString(this.GoodsMoney);
		dest.writeString(this.FreightMoney);
		dest.writeString(this.mAddressAdd);
		dest.writeString(this.oAddressAdd);
		dest.writeDouble(this.FirstPriceOff);
		dest.writeDouble(this.BussinessPriceOff);
		dest.writeString(this.PriceToken);
		dest.writeString(this.city);
		dest.writeString(this.Incubator);
		dest.writeInt(this.orderType);
		dest.writeString(this.orderList);
		dest.writeString(this.orderListWithNoPriceOff);
		dest.writeInt(this.orderPayType);
		dest.writeInt(this.IsMultOrder);
	}

	/**
	 * 多连单所需要用的数据类型
	 */

	public int orderType = 0;
	/**
	 * orderList starts null; toStringNew turns null into "" before encoding it.
	 */
	public String orderList;
	public int orderPayType = 0;

	public int getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(int orderPayType) {
		this.orderPayType = orderPayType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getOrderList() {
		return orderList;
	}

	public void setOrderList(String orderList) {
		this.orderList = orderList;
	}

	/**
	 * Parceled next to orderList, but toStringNew reads only orderList.
	 */
	public String orderListWithNoPriceOff;

	public String getOrderListWithNoPriceOff() {
		return orderListWithNoPriceOff;
	}

	public void setOrderListWithNoPriceOff(String orderListWithNoPriceOff) {
		this.orderListWithNoPriceOff = orderListWithNoPriceOff;
	}

	/**
	 * Appended as the last value of the 6001 text.
	 */
	public int IsMultOrder = 0;

	/**
	 * The two addresses with their coordinates ("m" is the start, "o" the destination), the
	 * unpaid order being paid, and the no-secret amount: the order confirm screen and the address
	 * helpers fill them; they are not parceled.
	 */
	private String mAddress = "";
	private String mAddressTitle = "";
	private double mLat;
	private double mLng;
	private String oAddress = "";
	private double oLat;
	private double oLng;
	private String NoPayOrderID = "";
	private String NonSecretPayMoney = "0";
	private int IsGoToPaySpecialTypeOrder = 0;

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setmAddressTitle(String mAddressTitle) {
		this.mAddressTitle = mAddressTitle;
	}

	public double getmLat() {
		return mLat;
	}

	public void setmLat(double mLat) {
		this.mLat = mLat;
	}

	public double getmLng() {
		return mLng;
	}

	public void setmLng(double mLng) {
		this.mLng = mLng;
	}

	public String getoAddress() {
		return oAddress;
	}

	public double getoLat() {
		return oLat;
	}

	public void setoLat(double oLat) {
		this.oLat = oLat;
	}

	public double getoLng() {
		return oLng;
	}

	public void setoLng(double oLng) {
		this.oLng = oLng;
	}

	public void setNoPayOrderID(String noPayOrderID) {
		NoPayOrderID = noPayOrderID;
	}

	public String getNonSecretPayMoney() {
		return NonSecretPayMoney;
	}

	public int getIsGoToPaySpecialTypeOrder() {
		return IsGoToPaySpecialTypeOrder;
	}

	/**
	 * The order payment request text: 6001 with the order list for a merchant's merged orders
	 * (orderType 1), else 2002 with the fields in the order that PayMoneyReq sends them.
	 */
	public String toStringNew() {
		StringBuffer sb = new StringBuffer();
		if (orderType == 1) {
			// URLEncoder.encode escapes commas inside the list so it stays one value: orderList
			// "a,b", TotalMoney "30", IsMultOrder 1 give 6001,a%2Cb,30,0,1.
			sb.append("6001,").append(URLEncoder.encode(orderList == null ? "" : orderList));
			sb.append(",").append(TotalMoney).append(",0,").append(IsMultOrder);
			return sb.toString();
		}
		// Packs three discounts into one value: FirstPriceOff 2.0, CouponAmount "5", CouponID
		// "77", BussinessPriceOff 0.0 give 2.0,5|77,0.0, encoded below as 2.0%2C5%7C77%2C0.0 so
		// its commas do not split the outer list.
		String priceOff = FirstPriceOff + "," + CouponAmount + "|" + CouponID + ","
				+ BussinessPriceOff;
		// Doubles print in Java's default form, so a distance of 3 is sent as 3.0.
		sb.append("2002,").append(payType).append(",").append(distance);
		sb.append(",").append(TotalMoney).append(",").append(BalancePayMoney);
		sb.append(",").append(AliPayMoney).append(",").append(WxPayMoney);
		sb.append(",").append(URLEncoder.encode(priceOff));
		sb.append(",").append(GoodsMoney).append(",").append(FreightMoney);
		// PriceToken and NoPayOrderID are appended as they are, without encoding.
		sb.append(",").append(PriceToken).append(",").append(NoPayOrderID);
		// Ends with literal values around NonSecretPayMoney, giving 18 comma-separated values when
		// no unencoded field holds a comma.
		sb.append(",0,").append(NonSecretPayMoney).append(",0,0,0,0");
		return sb.toString();
	}
}
