/*
 * Holds one collection record. The id, code, amount and time are Strings that start as "", so a
 * missing value reads as empty, while State starts at 0, the being-collected state.
 */
package com.milanix.paotui.customer.model;

/**
 * One cash-on-delivery collection of the user (an entry of CollectItem in 2041). State: 0 being
 * collected, 1 being paid out, 2 paid out to the collection account.
 */
public class PayCollectionRecorder {
	String OrderID = "";
	String OrderCode = "";
	/**
	 * The amount stays as the server's text and is never parsed or summed here.
	 */
	String CollectMoney = "";
	String AddTime = "";
	int State;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getCollectMoney() {
		return CollectMoney;
	}

	public void setCollectMoney(String collectMoney) {
		CollectMoney = collectMoney;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}
}
