/*
 * Holds one goods type of an order screen. Every field starts as "", so unset values read as
 * empty, never null.
 */
package com.milanix.paotui.customer.model;

/**
 * A goods type of an order screen (an entry of QuickOperations in 2042): its id, title, text,
 * icons and the key word that the buy screen searches shops by.
 */
public class QuickOperationModel {

	/**
	 * Each getter returns its field as stored, with no trimming and no fallback value.
	 */
	String QuickOperationsID = "";
	String Title = "";
	String Describe = "";
	String Icon = "";
	/**
	 * UnSelectedIcon and BuyDemand have getters but no setters, so nothing in this class changes
	 * them from "".
	 */
	String UnSelectedIcon = "";
	String SonKeyword = "";
	String BuyDemand = "";

	public String getQuickOperationsID() {
		return QuickOperationsID;
	}

	public void setQuickOperationsID(String quickOperationsID) {
		QuickOperationsID = quickOperationsID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getUnSelectedIcon() {
		return UnSelectedIcon;
	}

	public String getSonKeyword() {
		return SonKeyword;
	}

	public void setSonKeyword(String sonKeyword) {
		SonKeyword = sonKeyword;
	}

	public String getBuyDemand() {
		return BuyDemand;
	}
}
