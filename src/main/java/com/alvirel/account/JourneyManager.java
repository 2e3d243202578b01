/*
 * Carries the string fields of one account-detail row, set through the constructor and exposed by
 * getters and setters. All values, including the amount and the time, are kept as text with no
 * parsing or checks.
 */
package com.alvirel.account;

public class JourneyManager {
	String Id = "";
	String IconName = "";
	String Note="";
	String ChannelName="";
	String Money="";
	/**
	 * The adapter in the same package reads this field directly and parses it as yyyy-MM-dd to
	 * fill a row's day and year/month labels.
	 */
	String AddTime="";
	
	public JourneyManager(String Id,String IconName,String Note,String ChannelName,String Money,String AddTime){
		this.Id = Id;
		this.IconName = IconName;
		this.Note = Note;
		this.ChannelName = ChannelName;
		this.Money = Money;
		this.AddTime = AddTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIconName() {
		return IconName;
	}

	public void setIconName(String iconName) {
		IconName = iconName;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	} 



}
