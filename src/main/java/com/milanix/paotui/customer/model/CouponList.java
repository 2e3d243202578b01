/*
 * Holds one coupon and carries it between Android components as a Parcelable. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is the entry point the framework calls to rebuild coupons. The public no-argument
 * constructor leaves strings at "" and numbers at 0 for the setters to fill.
 */
package com.milanix.paotui.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon of the user (an entry of CouponList in 2027). Amount is the face value as the server
 * writes it; Discount the rate of a discount coupon (DiscountType 1).
 */
public class CouponList implements Parcelable {

	int CouponType;
	String CouponName = "";
	String CouponID = "";
	int CouponStatus;
	/**
	 * Kept as text. The double overload of setAmount turns a number into its String form.
	 */
	String Amount = "";
	/**
	 * Stored as a double, unlike the text Amount, so it needs no parsing before it is compared.
	 */
	double MinUseLimit;
	String GetDate = "";
	String ExpireDate = "";
	String UseDate = "";
	String UseNote = "";
	String Num = "";
	String LimitArea = "";
	int DiscountType;
	int SendType;
	String DiscountNote = "";
	String CouponPic = "";
	String CouponTitle = "";
	int SubSendType;
	String Discount = "";
	String CouponSource = "";
	/**
	 * Public and also reachable through isFlagEnterprise and setFlagEnterprise, so it can be
	 * changed either way.
	 */
	public boolean isFlagEnterprise;
	/**
	 * Selection state with no accessors. It is written to the Parcel as well, so a selection
	 * survives when the coupon is handed to another component.
	 */
	public boolean is_selected;

	public CouponList() {
	}

	public void setCouponType(int couponType) {
		CouponType = couponType;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public int getCouponStatus() {
		return CouponStatus;
	}

	public void setCouponStatus(int couponStatus) {
		CouponStatus = couponStatus;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * String.valueOf gives Java's double text, so 5 becomes "5.0" while 0.1 stays "0.1".
	 */
	public void setAmount(double amount) {
		Amount = String.valueOf(amount);
	}

	public double getMinUseLimit() {
		return MinUseLimit;
	}

	public void setMinUseLimit(double minUseLimit) {
		MinUseLimit = minUseLimit;
	}

	public void setGetDate(String getDate) {
		GetDate = getDate;
	}

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	public void setUseDate(String useDate) {
		UseDate = useDate;
	}

	public String getUseNote() {
		return UseNote;
	}

	public void setUseNote(String useNote) {
		UseNote = useNote;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getLimitArea() {
		return LimitArea;
	}

	public void setLimitArea(String limitArea) {
		LimitArea = limitArea;
	}

	public int getDiscountType() {
		return DiscountType;
	}

	public void setDiscountType(int discountType) {
		DiscountType = discountType;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public String getDiscountNote() {
		return DiscountNote;
	}

	public void setDiscountNote(String discountNote) {
		DiscountNote = discountNote;
	}

	public void setCouponPic(String couponPic) {
		CouponPic = couponPic;
	}

	public String getCouponTitle() {
		return CouponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		CouponTitle = couponTitle;
	}

	public int getSubSendType() {
		return SubSendType;
	}

	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getCouponSource() {
		return CouponSource;
	}

	public void setCouponSource(String couponSource) {
		CouponSource = couponSource;
	}

	public boolean isFlagEnterprise() {
		return isFlagEnterprise;
	}

	public void setFlagEnterprise(boolean flagEnterprise) {
		isFlagEnterprise = flagEnterprise;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in exactly this order. A new field has to be added at
		// the same position in both methods, or every later field is read into the wrong slot.
		dest.writeInt(CouponType);
		dest.writeString(CouponName);
		dest.writeString(CouponID);
		dest.writeInt(CouponStatus);
		dest.writeString(Amount);
		dest.writeDouble(MinUseLimit);
		dest.writeString(GetDate);
		dest.writeString(ExpireDate);
		dest.writeString(UseDate);
		dest.writeString(UseNote);
		dest.writeString(Num);
		dest.writeString(LimitArea);
		dest.writeInt(DiscountType);
		dest.writeInt(SendType);
		dest.writeString(DiscountNote);
		dest.writeString(CouponPic);
		dest.writeString(CouponTitle);
		dest.writeInt(SubSendType);
		dest.writeString(Discount);
		dest.writeString(CouponSource);
		// Booleans travel as 1 or 0 ints, and the reader turns them back with == 1.
		dest.writeInt(isFlagEnterprise ? 1 : 0);
		dest.writeInt(is_selected ? 1 : 0);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them. A string that was written as null
	 * comes back as null, which replaces the "" default.
	 */
	protected CouponList(Parcel in) {
		CouponType = in.readInt();
		CouponName = in.readString();
		CouponID = in.readString();
		CouponStatus = in.readInt();
		Amount = in.readString();
		MinUseLimit = in.readDouble();
		GetDate = in.readString();
		ExpireDate = in.readString();
		UseDate = in.readString();
		UseNote = in.readString();
		Num = in.readString();
		LimitArea = in.readString();
		DiscountType = in.readInt();
		SendType = in.readInt();
		DiscountNote = in.readString();
		CouponPic = in.readString();
		CouponTitle = in.readString();
		SubSendType = in.readInt();
		Discount = in.readString();
		CouponSource = in.readString();
		isFlagEnterprise = in.readInt() == 1;
		is_selected = in.readInt() == 1;
	}

	/**
	 * The framework uses CREATOR to rebuild a single coupon or an array of coupons from a Parcel.
	 */
	public static final Creator<CouponList> CREATOR = new Creator<CouponList>() {
		@Override
		public CouponList createFromParcel(Parcel source) {
			return new CouponList(source);
		}

		@Override
		public CouponList[] newArray(int size) {
			return new CouponList[size];
		}
	};
}
