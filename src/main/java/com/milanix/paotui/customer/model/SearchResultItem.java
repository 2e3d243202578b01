/*
 * Describes one address entry: title, notes, a location string holding longitude and latitude
 * separated by "," or "|", city and county, a contact person, and several display flags.
 * Coordinates are parsed from AddressLoc each time they are asked for. The address subtype chooses
 * the icon drawable. Two static helpers make partial copies of an item. The class is Parcelable,
 * and writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.milanix.paotui.customer.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.customer.R;

public class SearchResultItem implements Parcelable {

	int AddressType = 1;// 地址类型
	String AddressTitle;
	String AdressNote;
	String UserNote;
	String AddressLoc;
	int IsDefault = 0;
	String city;
	String County;
	boolean isHistory = false;
	long ID = 0;
	String LinkMan = "";
	int LinkManSex = 2;
	String LinkManMobile = "";
	public boolean hasCaterDetails = false;
	public boolean IsShowCommonIcon = false;
	public String AddressLabel;
	/** 添加时间 */
	private String AddTime;
	/** 使用次数 */
	private int AddressUsedNumber;
	/** 1:住址 2:公司地址 3:商铺地址 其他为自定义常用地址 */
	private int AddressSubType;
	private boolean Selected;// 是否为当前被选择的常用地址
	private boolean CanEdited;// 是否可以编辑
	/**
	 * getImageResourceID recomputes this from AddressSubType on every call. A value from
	 * setImageResourceID or from a parcel is overwritten as soon as it is read.
	 */
	private int ImageResourceID;// 地址对应的常用地址图标
	double distance;
	double buyDistance = 0;
	/**
	 * Starts as true until setNoData changes it.
	 */
	private boolean NoData = true;
	private boolean IsOpen;
	/**
	 * These codes line up with the AddressSubType values 1 to 3 described above, but
	 * getImageResourceID compares against literal numbers rather than these constants.
	 */
	public static final int COMMON_TYPE = 0;
	public static final int HOME_TYPE = 1;
	public static final int OFFICE_TYPE = 2;
	public static final int SHOP_TYPE = 3;

	public SearchResultItem() {

	}

	/**
	 * Sets only these thirteen fields. Distances, flags, subtype, label, add time and usage count
	 * keep their declared defaults.
	 */
	public SearchResultItem(int addressType, String addressTitle, String adressNote, String userNote, String addressLoc,
			int isDefault, String city, String county, boolean isHistory, long iD, String linkMan, int linkManSex,
			String linkManMobile) {
		super();
		AddressType = addressType;
		AddressTitle = addressTitle;
		AdressNote = adressNote;
		UserNote = userNote;
		AddressLoc = addressLoc;
		IsDefault = isDefault;
		this.city = city;
		County = county;
		this.isHistory = isHistory;
		ID = iD;
		LinkMan = linkMan;
		LinkManSex = linkManSex;
		LinkManMobile = linkManMobile;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getBuyDistance() {
		return buyDistance;
	}

	public void setBuyDistance(double buyDistance) {
		this.buyDistance = buyDistance;
	}

	/**
	 * Takes the second part of AddressLoc, checking for a comma before a pipe. For example,
	 * "113.3,23.1" gives 23.1. A null location, one with no separator, a missing second part, or
	 * an unparsable number all give 0.
	 */
	public double getLat() {
		double lat = 0;
		if (AddressLoc != null) {
			if (AddressLoc.contains(",")) {
				String[] locs = AddressLoc.split(",");
				if (locs != null && locs.length >= 2) {
					try {
						lat = Double.parseDouble(locs[1]);
					} catch (Exception e) {

					}
				}
			} else if (AddressLoc.contains("|")) {
				// split takes a regular expression, so the pipe must be escaped; an unescaped "|"
				// would split between every character.
				String[] locs = AddressLoc.split("\\|");
				if (locs != null && locs.length >= 2) {
					try {
						lat = Double.parseDouble(locs[1]);
					} catch (Exception e) {

					}
				}
			}
		}

		return lat;
	}

	/**
	 * Takes the first part of AddressLoc, so "113.3,23.1" gives 113.3. A location without either
	 * separator gives 0 even if it is a plain number.
	 */
	public double getLng() {
		double lng = 0;
		if (AddressLoc != null) {
			if (AddressLoc.contains(",")) {
				String[] locs = AddressLoc.split(",");
				if (locs != null && locs.length > 0) {
					try {
						lng = Double.parseDouble(locs[0]);
					} catch (Exception e) {

					}
				}
			} else if (AddressLoc.contains("|")) {
				String[] locs = AddressLoc.split("\\|");
				if (locs != null && locs.length > 0) {
					try {
						lng = Double.parseDouble(locs[0]);
					} catch (Exception e) {

					}
				}
			}
		}
		return lng;
	}

	/**
	 * Returns null when either coordinate is 0, which covers unparsable locations but also any
	 * real point lying exactly on the equator or the prime meridian. Each call to getLat or getLng
	 * parses the string again.
	 */
	public LatLng getLatLng() {
		if (getLat() != 0 && getLng() != 0) {
			return new LatLng(getLat(), getLng());
		} else {
			return null;
		}
	}

	public int getAddressType() {
		return AddressType;
	}

	public void setAddressType(int addressType) {
		AddressType = addressType;
	}

	/**
	 * This getter and the other string getters return "" for null or empty values, so callers
	 * never get null from them. getAddTime and getAddressLabel do not do this.
	 */
	public String getAddressTitle() {
		return TextUtils.isEmpty(AddressTitle) ? "" : AddressTitle;
	}

	public void setAddressTitle(String addressTitle) {
		AddressTitle = addressTitle;
	}

	public String getAdressNote() {
		return TextUtils.isEmpty(AdressNote) ? "" : AdressNote;
	}

	public void setAdressNote(String adressNote) {
		AdressNote = adressNote;
	}

	public String getUserNote() {
		return TextUtils.isEmpty(UserNote) ? "" : UserNote;
	}

	public void setUserNote(String userNote) {
		UserNote = userNote;
	}

	public String getAddressLoc() {
		return TextUtils.isEmpty(AddressLoc) ? "" : AddressLoc;
	}

	public void setAddressLoc(String addressLoc) {
		AddressLoc = addressLoc;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	/**
	 * An empty city is logged as an error and returned as "", never as null.
	 */
	public String getCity() {

		String city = "";
		if (TextUtils.isEmpty(this.city)) {
			Log.e("Finals", "城市为空");
		} else {
			city = this.city;
		}
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return TextUtils.isEmpty(County) ? "" : County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getLinkMan() {
		return TextUtils.isEmpty(LinkMan) ? "" : LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public int getLinkManSex() {
		return LinkManSex;
	}

	public void setLinkManSex(int linkManSex) {
		LinkManSex = linkManSex;
	}

	public String getLinkManMobile() {
		return TextUtils.isEmpty(LinkManMobile) ? "" : LinkManMobile;
	}

	public void setLinkManMobile(String linkManMobile) {
		LinkManMobile = linkManMobile;
	}

	/**
	 * Subtypes 1, 2 and 3 get the home, office and shop icons. Every other value, including the
	 * default 0, gets the generic address icon.
	 */
	public int getImageResourceID() {
		if (AddressSubType == 1) {
			ImageResourceID = R.drawable.fgb_home_icon;
		} else if (AddressSubType == 2) {
			ImageResourceID = R.drawable.fgb_office_icon;
		} else if (AddressSubType == 3) {
			ImageResourceID = R.drawable.fgb_shop_icon;
		} else {
			ImageResourceID = R.drawable.fgb_myaddress_icon;
		}
		return ImageResourceID;
	}

	public void setImageResourceID(int imageResourceID) {
		ImageResourceID = imageResourceID;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public boolean isCanEdited() {
		return CanEdited;
	}

	public void setCanEdited(boolean canEdited) {
		CanEdited = canEdited;
	}

	public boolean isNoData() {
		return NoData;
	}

	public void setNoData(boolean noData) {
		NoData = noData;
	}

	public boolean isIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(boolean isOpen) {
		IsOpen = isOpen;
	}

	public int getAddressSubType() {
		return AddressSubType;
	}

	public void setAddressSubType(int addressSubType) {
		AddressSubType = addressSubType;
	}

	public int getAddressUsedNumber() {
		return AddressUsedNumber;
	}

	public void setAddressUsedNumber(int addressUsedNumber) {
		AddressUsedNumber = addressUsedNumber;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	/**
	 * Returns null for null input. Otherwise copies the address, contact, type, subtype, default
	 * flag, city, county, history flag and ID. Distances, selection and display flags, label, add
	 * time and usage count are left at their defaults. The copy is made through the getters, so
	 * null strings become "".
	 */
	public static SearchResultItem getNewSearchResultItem(SearchResultItem item) {
		SearchResultItem searchResultItem = null;
		if (item != null) {
			searchResultItem = new SearchResultItem();
			searchResultItem.setLinkManMobile(item.getLinkManMobile());
			searchResultItem.setLinkMan(item.getLinkMan());
			searchResultItem.setLinkManSex(item.getLinkManSex());
			searchResultItem.setAddressLoc(item.getAddressLoc());
			searchResultItem.setAddressTitle(item.getAddressTitle());
			searchResultItem.setAdressNote(item.getAdressNote());
			searchResultItem.setAddressType(item.getAddressType());
			searchResultItem.setAddressSubType(item.getAddressSubType());
			searchResultItem.setUserNote(item.getUserNote());
			searchResultItem.setIsDefault(item.getIsDefault());
			searchResultItem.setCity(item.getCity());
			searchResultItem.setCounty(item.getCounty());
			searchResultItem.setHistory(item.isHistory());
			searchResultItem.setID(item.getID());

		}
		return searchResultItem;
	}

	/**
	 * Copies only the place fields: title, note, city, county and location. Contact data, type and
	 * ID stay at their defaults. Returns null for null input.
	 */
	public static SearchResultItem clonSearchResltItem(SearchResultItem searchResultItem) {
		SearchResultItem clonResultItem = null;
		if (searchResultItem != null) {
			clonResultItem = new SearchResultItem();
			clonResultItem.setAddressTitle(searchResultItem.getAddressTitle());
			clonResultItem.setAdressNote(searchResultItem.getAdressNote());
			clonResultItem.setCity(searchResultItem.getCity());
			clonResultItem.setCounty(searchResultItem.getCounty());
			clonResultItem.setAddressLoc(searchResultItem.getAddressLoc());
		}
		return clonResultItem;
	}

	public String getAddressLabel() {
		return AddressLabel;
	}

	public void setAddressLabel(String AddressLabel) {
		this.AddressLabel = AddressLabel;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans are written as single bytes, 1 or 0. The Parcel constructor reads the fields in
		// exactly this order, so any added field must go into both places at the same position.
		dest.writeInt(this.AddressType);
		dest.writeString(this.AddressTitle);
		dest.writeString(this.AdressNote);
		dest.writeString(this.UserNote);
		dest.writeString(this.AddressLoc);
		dest.writeInt(this.IsDefault);
		dest.writeString(this.city);
		dest.writeString(this.County);
		dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
		dest.writeLong(this.ID);
		dest.writeString(this.LinkMan);
		dest.writeInt(this.LinkManSex);
		dest.writeString(this.LinkManMobile);
		dest.writeByte(this.hasCaterDetails ? (byte) 1 : (byte) 0);
		dest.writeByte(this.IsShowCommonIcon ? (byte) 1 : (byte) 0);
		dest.writeDouble(this.distance);
		dest.writeDouble(this.buyDistance);
		dest.writeInt(this.ImageResourceID);
		dest.writeByte(this.Selected ? (byte) 1 : (byte) 0);
		dest.writeByte(this.CanEdited ? (byte) 1 : (byte) 0);
		dest.writeByte(this.NoData ? (byte) 1 : (byte) 0);
		dest.writeByte(this.IsOpen ? (byte) 1 : (byte) 0);
		dest.writeInt(this.AddressSubType);
		dest.writeInt(this.AddressUsedNumber);
		dest.writeString(this.AddTime);
		dest.writeString(this.AddressLabel);
	}

	/**
	 * Reads fields in the order writeToParcel wrote them. Each boolean is true for any nonzero
	 * byte.
	 */
	protected SearchResultItem(Parcel in) {
		this.AddressType = in.readInt();
		this.AddressTitle = in.readString();
		this.AdressNote = in.readString();
		this.UserNote = in.readString();
		this.AddressLoc = in.readString();
		this.IsDefault = in.readInt();
		this.city = in.readString();
		this.County = in.readString();
		this.isHistory = in.readByte() != 0;
		this.ID = in.readLong();
		this.LinkMan = in.readString();
		this.LinkManSex = in.readInt();
		this.LinkManMobile = in.readString();
		this.hasCaterDetails = in.readByte() != 0;
		this.IsShowCommonIcon = in.readByte() != 0;
		this.distance = in.readDouble();
		this.buyDistance = in.readDouble();
		this.ImageResourceID = in.readInt();
		this.Selected = in.readByte() != 0;
		this.CanEdited = in.readByte() != 0;
		this.NoData = in.readByte() != 0;
		this.IsOpen = in.readByte() != 0;
		this.AddressSubType = in.readInt();
		this.AddressUsedNumber = in.readInt();
		this.AddTime = in.readString();
		this.AddressLabel = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild items from a Parcel through the protected constructor, and
	 * newArray to build typed arrays of them.
	 */
	public static final Creator<SearchResultItem> CREATOR = new Creator<SearchResultItem>() {
		@Override
		public SearchResultItem createFromParcel(Parcel source) {
			return new SearchResultItem(source);
		}

		@Override
		public SearchResultItem[] newArray(int size) {
			return new SearchResultItem[size];
		}
	};
}
