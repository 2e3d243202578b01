/*
 * Collects the extra details of an order and renders them in toString as a comma-separated command
 * string that starts with 2029. Several getters substitute defaults for empty values, and toString
 * calls getSpecialType, so an empty SpecialType is sent as "0|1". Free-text fields pass through
 * Utility.URLEncoder before they are joined.
 */
package com.milanix.paotui.customer.req;

import android.text.TextUtils;

import com.milanix.paotui.lib.util.Utility;

public class CompleteInfoReq {

	String PriceToken;
	String PubUserMobile;
	String ReceiverPhone;
	String Note;
	String VoiceNote = "";
	/**
	 * IsTicket and DriverRelation both start at 0. DriverRelation and the two name fields are not
	 * constructor arguments, so they change only through their setters.
	 */
	int IsTicket = 0, DriverRelation = 0;
	/**
	 * Pipe-separated values; getIncubator returns the first one.
	 */
	String SpecialType = "0|1";
	long VoiceNoteFileID = 0;
	int voiceNoteLength = 0;
	String GoodsType = "";
	int CollectingMoney;
	/**
	 * 发货人姓名
	 */
	String TakeUserName = "";

	/**
	 * 收货人姓名
	 */
	String ReceiverName = "";

	public String getTakeUserName() {
		return TakeUserName;
	}

	public void setTakeUserName(String takeUserName) {
		this.TakeUserName = takeUserName;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		this.ReceiverName = receiverName;
	}

	public int getDriverRelation() {
		return DriverRelation;
	}

	public void setDriverRelation(int driverRelation) {
		this.DriverRelation = driverRelation;
	}

	public int getCollectingMoney() {
		return CollectingMoney;
	}

	public void setCollectingMoney(int CollectingMoney) {
		this.CollectingMoney = CollectingMoney;
	}

	public CompleteInfoReq(String priceToken, String pubUserMobile,
			String receiverPhone, String note, int isTicket,
			String specialType, long voiceNoteFileID, int voiceNoteLength,
			String GoodsType, int CollectingMoney) {
		PriceToken = priceToken;
		PubUserMobile = pubUserMobile;
		ReceiverPhone = receiverPhone;
		Note = note;
		IsTicket = isTicket;
		SpecialType = specialType;
		VoiceNoteFileID = voiceNoteFileID;
		this.voiceNoteLength = voiceNoteLength;
		this.GoodsType = GoodsType;
		this.CollectingMoney = CollectingMoney;
	}

	/**
	 * A null or empty token reads as "0", so callers of this getter never see an empty value.
	 */
	public String getPriceToken() {
		return TextUtils.isEmpty(PriceToken) ? "0" : PriceToken;
	}

	public void setPriceToken(String priceToken) {
		PriceToken = priceToken;
	}

	public String getPubUserMobile() {
		return TextUtils.isEmpty(PubUserMobile) ? "" : PubUserMobile;
	}

	public void setPubUserMobile(String pubUserMobile) {
		PubUserMobile = pubUserMobile;
	}

	public String getReceiverPhone() {
		return TextUtils.isEmpty(ReceiverPhone) ? "" : ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getVoiceNote() {
		return VoiceNote;
	}

	public void setVoiceNote(String voiceNote) {
		VoiceNote = voiceNote;
	}

	public int getIsTicket() {
		return IsTicket;
	}

	public void setIsTicket(int isTicket) {
		IsTicket = isTicket;
	}

	public String getSpecialType() {
		return TextUtils.isEmpty(SpecialType) ? "0|1" : SpecialType;
	}

	public void setSpecialType(String specialType) {
		SpecialType = specialType;
	}

	// 取 SpecialType 以 "|" 分隔的第一项
	public String getIncubator() {
		// A null or empty SpecialType returns "0". "1|0" returns "1", while "|1" returns an empty
		// string because split keeps the leading empty item.
		if (!TextUtils.isEmpty(SpecialType)) {
			String[] strs = null;
			try {
				strs = SpecialType.split("\\|");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (strs != null && strs.length > 0) {
				return strs[0];
			}
		}
		return "0";
	}

	public long getVoiceNoteFileID() {
		return VoiceNoteFileID;
	}

	public void setVoiceNoteFileID(long voiceNoteFileID) {
		VoiceNoteFileID = voiceNoteFileID;
	}

	public int getVoiceNoteLength() {
		return voiceNoteLength;
	}

	public void setVoiceNoteLength(int voiceNoteLength) {
		this.voiceNoteLength = voiceNoteLength;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String GoodsType) {
		this.GoodsType = GoodsType;
	}

	/**
	 * Field order is 2029, PriceToken, PubUserMobile, ReceiverPhone, Note, IsTicket, SpecialType,
	 * VoiceNoteFileID, GoodsType, CollectingMoney, DriverRelation, an empty field, TakeUserName
	 * and ReceiverName. VoiceNote and voiceNoteLength do not appear in it.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(2029);
		buffer.append(",");
		buffer.append(PriceToken);
		buffer.append(",");
		buffer.append(Utility.URLEncoder(PubUserMobile));
		buffer.append(",");
		buffer.append(Utility.URLEncoder(ReceiverPhone));
		buffer.append(",");
		buffer.append(Utility.URLEncoder(Note));
		buffer.append(",");
		buffer.append(IsTicket);
		buffer.append(",");
		buffer.append(getSpecialType());
		buffer.append(",");
		buffer.append(VoiceNoteFileID);
		buffer.append(",");
		// Commas in GoodsType become "|" before encoding, so "food,drink" goes to the encoder as
		// the single value food|drink and cannot add a field.
		buffer.append(Utility.URLEncoder(GoodsType.replace(",","|")));
		buffer.append(",");
		buffer.append(CollectingMoney);
		buffer.append(",");
		buffer.append(DriverRelation);
		// 空占位字段
		buffer.append(",");
		buffer.append("");
		// 发货人姓名
		buffer.append(",");
		buffer.append(Utility.URLEncoder(TakeUserName));
		// 收货人姓名
		buffer.append(",");
		buffer.append(Utility.URLEncoder(ReceiverName));
		return buffer.toString();
	}
}
