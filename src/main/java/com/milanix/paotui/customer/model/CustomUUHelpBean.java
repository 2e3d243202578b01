/*
 * Serializable holder for one custom help entry: type, version and send-type numbers, display
 * texts, icon references and a local icon resource id. The numbers default to 0 and the strings to
 * empty text, so getters return null only if a setter stored null. Values pass through plain
 * getter and setter pairs, and no method derives one field from another.
 */
package com.milanix.paotui.customer.model;

import java.io.Serializable;

public class CustomUUHelpBean implements Serializable{

	/**
	 * Fixed serialization id, so standard Java serialization can still read copies written before
	 * compatible field changes; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 7215563900781863562L;

	/**
	 * Fields are package-private, so classes in the same package can read or write them directly
	 * and bypass the setters.
	 */
	int SendType = 0;
	
	int CustomType = 0;
	
	int CustomVersion = 0;
	
	String CustomTypeName = "";
	
	String CustomTypeIcon = "";
	
	//本地ICON
	int LocalIconID = 0;
	
	String CustomTypeAddress = "";
	
	String CustomTypePhone = "";
	
	String CustomTypeTime = "";
	
	String CustomTypeNoteInfo = "";
	
	/**
	 * The add-money and cost amounts are kept as text exactly as set; nothing here parses or
	 * checks them as numbers.
	 */
	String CustomTypeAddMoney = "";
	
	String CustomTypeCost = "";
	
	String CustomTypeListIcon = "";
	//第四行的TITLE
	String CustomTypeFourthTitle = "";
	
	
	public String getCustomTypeFourthTitle() {
		return CustomTypeFourthTitle;
	}

	public void setCustomTypeFourthTitle(String customTypeFourthTitle) {
		CustomTypeFourthTitle = customTypeFourthTitle;
	}

	public int getLocalIconID() {
		return LocalIconID;
	}

	/**
	 * Unlike the icon string fields, this is an int resource id, and 0 is what callers get when
	 * none was set.
	 */
	public void setLocalIconID(int localIconID) {
		LocalIconID = localIconID;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getCustomType() {
		return CustomType;
	}

	public void setCustomType(int customType) {
		CustomType = customType;
	}

	public int getCustomVersion() {
		return CustomVersion;
	}

	public void setCustomVersion(int customVersion) {
		CustomVersion = customVersion;
	}

	public String getCustomTypeName() {
		return CustomTypeName;
	}

	public void setCustomTypeName(String customTypeName) {
		CustomTypeName = customTypeName;
	}

	public String getCustomTypeIcon() {
		return CustomTypeIcon;
	}

	public void setCustomTypeIcon(String customTypeIcon) {
		CustomTypeIcon = customTypeIcon;
	}

	public String getCustomTypeAddress() {
		return CustomTypeAddress;
	}

	public void setCustomTypeAddress(String customTypeAddress) {
		CustomTypeAddress = customTypeAddress;
	}

	public String getCustomTypePhone() {
		return CustomTypePhone;
	}

	public void setCustomTypePhone(String customTypePhone) {
		CustomTypePhone = customTypePhone;
	}

	public String getCustomTypeTime() {
		return CustomTypeTime;
	}

	public void setCustomTypeTime(String customTypeTime) {
		CustomTypeTime = customTypeTime;
	}

	public String getCustomTypeNoteInfo() {
		return CustomTypeNoteInfo;
	}

	public void setCustomTypeNoteInfo(String customTypeNoteInfo) {
		CustomTypeNoteInfo = customTypeNoteInfo;
	}

	public String getCustomTypeAddMoney() {
		return CustomTypeAddMoney;
	}

	public void setCustomTypeAddMoney(String customTypeAddMoney) {
		CustomTypeAddMoney = customTypeAddMoney;
	}

	public String getCustomTypeCost() {
		return CustomTypeCost;
	}

	public void setCustomTypeCost(String customTypeCost) {
		CustomTypeCost = customTypeCost;
	}

	public String getCustomTypeListIcon() {
		return CustomTypeListIcon;
	}

	public void setCustomTypeListIcon(String customTypeListIcon) {
		CustomTypeListIcon = customTypeListIcon;
	}
	
	
}
