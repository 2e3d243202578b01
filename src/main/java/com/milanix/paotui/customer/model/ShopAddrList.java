/*
 * Holds one saved address as string fields and moves it between Android components through Parcel.
 * Instances come from the no-argument constructor, the copy constructor, or getShopAddrList, which
 * fills a new object from a SearchResultItem and then sets AddressType, Action and ID according to
 * the operation constant passed in. getLngLat turns the comma-separated AddressLoc into two
 * numbers. equals treats two addresses as equal when four text fields match, not when their IDs
 * match.
 */
package com.milanix.paotui.customer.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShopAddrList implements Parcelable {

	/**
	 * Operation codes read only by getShopAddrList; COMMON and any value not listed here fall into
	 * its final branch.
	 */
	public static final int DELETE = -1;
	public static final int COLLECT = 4;
	public static final int COMMON = 0;
	public static final int CANCEL_COLLECT = 5;
	
	public String ID = "";
	/**
	 * These defaults are plain strings that writeToParcel writes unchanged, and getShopAddrList
	 * overwrites Action, AddressType and ID for every object it builds.
	 */
	public String Action = "0";
	public String AddressTitle = "";
	public String AddressNote = "";
	public String UserNote = "";
	public String AddressLoc = "";// x,y
	public String City = "";
	public String AddressType = "3";
	public String IsDefault = "0";
	public String LinkManMobile = "";
	public String LinkMan = "";
	public String LinkManSex = "2";
	public String County = "";
	public String AddressSubType = "0";
	public String AddressUsedNumber = "0";
	public String AddTime;
	
	public String AddressLabel;

	public ShopAddrList() {
		
	}

	/**
	 * Reads the seventeen strings in exactly the order writeToParcel writes them; adding, removing
	 * or reordering a field in one place without the other shifts every later value into the wrong
	 * field.
	 */
	protected ShopAddrList(Parcel in) {
		ID = in.readString();
		Action = in.readString();
		AddressTitle = in.readString();
		AddressNote = in.readString();
		UserNote = in.readString();
		AddressLoc = in.readString();
		City = in.readString();
		AddressType = in.readString();
		IsDefault = in.readString();
		LinkManMobile = in.readString();
		LinkMan = in.readString();
		LinkManSex = in.readString();
		County = in.readString();
		AddressSubType = in.readString();
		AddressUsedNumber = in.readString();
		AddTime = in.readString();
		AddressLabel = in.readString();
	}
	
	/**
	 * Copies sixteen fields through the source's getters; strings are immutable, so sharing the
	 * references leaves the two objects independent. Passing null throws NullPointerException at
	 * the first getter.
	 */
	public ShopAddrList(ShopAddrList addrList) {
		ID = addrList.getID();
		Action = addrList.getAction();
		AddressTitle = addrList.getAddressTitle();
		AddressNote = addrList.getAddressNote();
		UserNote = addrList.getUserNote();
		AddressLoc = addrList.getAddressLoc();
		City = addrList.getCity();
		AddressType = addrList.getAddressType();
		IsDefault = addrList.getIsDefault();
		LinkManMobile = addrList.getLinkManMobile();
		LinkMan = addrList.getLinkMan();
		LinkManSex = addrList.getLinkManSex();
		County = addrList.getCounty();
		AddressSubType = addrList.getAddressSubType();
		AddressUsedNumber = addrList.getAddressUsedNumber();
		AddTime = addrList.getAddTime();
	}

	public String getAddressSubType() {
		return AddressSubType;
	}

	public void setAddressSubType(String addressSubType) {
		AddressSubType = addressSubType;
	}

	public String getAddressUsedNumber() {
		return AddressUsedNumber;
	}

	public void setAddressUsedNumber(String addressUsedNumber) {
		AddressUsedNumber = addressUsedNumber;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getLinkManSex() {
		return LinkManSex;
	}

	public void setLinkManSex(String linkManSex) {
		LinkManSex = linkManSex;
	}

	public String getAddressType() {
		return AddressType;
	}

	public void setAddressType(String addressType) {
		AddressType = addressType;
	}

	public String getAddressTitle() {
		return AddressTitle;
	}

	public void setAddressTitle(String addressTitle) {
		AddressTitle = addressTitle;
	}

	public String getAddressNote() {
		return AddressNote;
	}

	public void setAddressNote(String addressNote) {
		AddressNote = addressNote;
	}

	public String getUserNote() {
		return UserNote;
	}

	public void setUserNote(String userNote) {
		UserNote = userNote;
	}

	public String getAddressLoc() {
		return AddressLoc;
	}

	public void setAddressLoc(String addressLoc) {
		AddressLoc = addressLoc;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getLinkManMobile() {
		return LinkManMobile;
	}

	public void setLinkManMobile(String linkManMobile) {
		LinkManMobile = linkManMobile;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}
	
	public String getAddressLabel() {
		return AddressLabel;
	}

	public void setAddressLabel(String AddressLabel) {
		this.AddressLabel = AddressLabel;
	}

	/**
	 * Splits AddressLoc at the comma and parses both halves, returning them in the order stored.
	 * For "113.5,22.3" the result is {113.5, 22.3}, and a null or empty AddressLoc gives {0, 0}.
	 * Any parse or index failure is swallowed, so "113.5" alone yields {113.5, 0}: the first slot
	 * is filled before the missing second part throws.
	 */
	public double[] getLngLat() {
		double[] results = new double[] { 0, 0 };
		if (!TextUtils.isEmpty(AddressLoc)) {

			try {
				String[] priceoffs = AddressLoc.split(",");
				if (priceoffs != null) {
					results[0] = Double.parseDouble(priceoffs[0]);
					results[1] = Double.parseDouble(priceoffs[1]);
				}
			} catch (Exception e) {
			}

		}
		return results;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		// The same reference is equal at once. Otherwise another ShopAddrList is equal when
		// AddressTitle, AddressLoc, AddressNote and UserNote all match, whatever its ID, city or
		// contact fields hold.
		if (o != null && this == o) {
			result = true;
		} else {
			if ((o instanceof ShopAddrList)) {
				if (this.AddressTitle.equals(((ShopAddrList) o)
						.getAddressTitle())
						&& this.AddressLoc.equals(((ShopAddrList) o)
								.getAddressLoc())
						&& this.AddressNote.equals(((ShopAddrList) o)
								.getAddressNote())
						&& this.UserNote.equals(((ShopAddrList) o)
								.getUserNote())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Builds a new address from a search result, or returns null when the result is null. Numeric
	 * values from the item become strings by concatenation with "".
	 */
	public static ShopAddrList getShopAddrList(SearchResultItem searchResultItem,
			int operationType) {
		ShopAddrList addrList = null;
		if (searchResultItem != null) {
			addrList = new ShopAddrList();
			addrList.setAddressTitle(searchResultItem.getAddressTitle());
			addrList.setAddressNote(searchResultItem.getAdressNote());
			addrList.setUserNote(searchResultItem.getUserNote());
			addrList.setAddressLoc(searchResultItem.getAddressLoc());
			addrList.setCity(searchResultItem.getCity());
			addrList.setIsDefault("" + searchResultItem.getIsDefault());
			addrList.setLinkManMobile(searchResultItem.getLinkManMobile());
			addrList.setLinkMan(searchResultItem.getLinkMan());
			addrList.setLinkManSex("" + searchResultItem.getLinkManSex());

			addrList.setAddressSubType("" + searchResultItem.getAddressSubType());
			addrList.setAddressUsedNumber("" + searchResultItem
					.getAddressUsedNumber());
			addrList.setAddTime(searchResultItem.getAddTime());

			// DELETE and CANCEL_COLLECT keep the item's type and ID with Action "1". COLLECT
			// forces AddressType "4", Action "0" and ID "0". COMMON or any other value keeps the
			// type and ID with Action "0".
			if (operationType == DELETE) {
				addrList.setAddressType("" + searchResultItem.getAddressType());
				addrList.setAction("1");
				addrList.setID("" + searchResultItem.getID());
			} else if (operationType == COLLECT) {
				addrList.setAddressType("4");
				addrList.setAction("0");
				addrList.setID("0");
			}
			else if(operationType == CANCEL_COLLECT){
				addrList.setAddressType("" + searchResultItem.getAddressType());
				addrList.setAction("1");
				addrList.setID("" + searchResultItem.getID());
			}
			else {
				addrList.setAddressType("" + searchResultItem.getAddressType());
				addrList.setAction("0");
				addrList.setID("" + searchResultItem.getID());
			}
		}
		return addrList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the read order of the Parcel constructor, so the two must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(Action);
		dest.writeString(AddressTitle);
		dest.writeString(AddressNote);
		dest.writeString(UserNote);
		dest.writeString(AddressLoc);
		dest.writeString(City);
		dest.writeString(AddressType);
		dest.writeString(IsDefault);
		dest.writeString(LinkManMobile);
		dest.writeString(LinkMan);
		dest.writeString(LinkManSex);
		dest.writeString(County);
		dest.writeString(AddressSubType);
		dest.writeString(AddressUsedNumber);
		dest.writeString(AddTime);
		dest.writeString(AddressLabel);
	}

	/**
	 * Required by Parcelable so the platform can rebuild single instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ShopAddrList> CREATOR = new Parcelable.Creator<ShopAddrList>() {
		@Override
		public ShopAddrList createFromParcel(Parcel in) {
			return new ShopAddrList(in);
		}

		@Override
		public ShopAddrList[] newArray(int size) {
			return new ShopAddrList[size];
		}
	};

}
