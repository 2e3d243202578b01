/*
 * Plain holder for one order record whose every field, times and money included, is kept as an
 * unparsed String; getters and setters pass values straight through with no checks, conversion or
 * defaults, so each field stays null until it is set.
 */
package com.milanix.paotui.customer.model;

/***
 * 标准的订单状态类
 */
public class MulitOrderItem {
	/**
	 * Fields are package-private, so code in the same package can read or write them without going
	 * through the accessors.
	 */
	String SysTime;
	String StartAddress;
	String Destination;
	String Money;
	String Order;
	String Distance;
	String Note;
	String SendType;
	String ReceiverPhone;
	String State;
	/**
	 * Unlike its siblings this field starts lowercase, so its setter needs this. to tell the field
	 * from the parameter of the same name.
	 */
	String receiveCode;
	String AddTime;

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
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

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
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

	public String getSendType() {
		return SendType;
	}

	public void setSendType(String sendType) {
		SendType = sendType;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getReceiveCode() {
		return receiveCode;
	}

	public void setReceiveCode(String receiveCode) {
		this.receiveCode = receiveCode;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
