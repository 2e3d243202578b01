/*
 * Gathers trip, address and order options and renders them in toString as a comma-separated
 * command string: 1008 followed by twenty-eight values in fixed order. The constructor turns a few
 * null arguments into defaults and stores everything else as given. Only the city, the two
 * addresses, the note and the subscribe time are URL-encoded.
 */
package com.milanix.paotui.customer.req;

import java.net.URLEncoder;

public class DistanceReq {
	/**
	 * 距离
	 */
	private String Distance;
	private String UserID;

	/**
	 * 订单类型
	 */
	private String OrderType;

	private String cityString;
	/**
	 * 起始地址
	 */
	private String StartAddress;

	/**
	 * x
	 */
	private String StartX;
	private String StartY;

	/**
	 * 目的地地址
	 */
	private String EndAddress;

	private String EndX;
	private String EndY;
	/**
	 * 收货人信息
	 */
	private String ReceiverPhone;
	private String Note;
	/**
	 * 是否预约
	 */
	private String IsSubscribe = "0";
	/**
	 * 预约时间
	 */
	private String SubscribeTime;

	/**
	 * 预约类型
	 */
	private String SubscribeType = "0";
	
	private String GoodsMoney = "0";
	
	/**
	 * 是否索取发票 (默认0)  
	 */
	private String IsTicket = "0";
	
	/**
	 * 保存方式 (默认0)
	 */
	private String SaveType = "0";
	
	/**
	 * 地址ID
	 */
	private String AddressID = "0";
	
	/**
	 * 父PriceToken
	 */
	private String ParentPriceToken = "";
	
	/**
	 * 改派单: 0非改派单 1改派单
	 */
	private String isExceptionOrder = "0";
	
	private String SpecialType = "";
	private String countryString="";
	
	private long StartAddressID = 0;
	private long EndAddressID = 0;
	/**
	 * 语音备注文件ID
	 */
	private String VoiceNoteFileID = "";
	/**
	 * Arguments map one to one onto the fields of the same name; nothing is checked beyond the
	 * null handling below.
	 */
	public DistanceReq(String distance, String userID, String orderType,
                       String cityString, String startAddress, String startX, String startY,
                       String endAddress, String endX, String endY,
                       String receiverPhone, String note, String isSubscribe,
                       String subscribeTime,String subscribeType,String GoodsMoney,String IsTicket,
                       String SaveType,String AddressID,String ParentPriceToken,boolean isExceptionOrder,
                       String SpecialType, String countryString, String VoiceNoteFileID,
                       String PubUserMobile,String GoodsInsuranceID) {
		super();
		Distance = distance;
		UserID = userID;
		OrderType = orderType;
		this.cityString = cityString;
		StartAddress = startAddress;
		StartX = startX;
		StartY = startY;
		EndAddress = endAddress;
		EndX = endX;
		EndY = endY;
		ReceiverPhone = receiverPhone;
		Note = note;
		IsSubscribe = isSubscribe;
		SubscribeTime = subscribeTime;
		SubscribeType = subscribeType;
		// A null GoodsMoney or IsTicket becomes "0". A null SaveType, AddressID or
		// ParentPriceToken leaves the initializer value "0", "0" or "" in place. Other nulls
		// appear as "null" in the output, except that cityString, the addresses, Note and
		// SubscribeTime must not be null, since URLEncoder.encode throws on null.
		if(GoodsMoney != null){
			this.GoodsMoney = GoodsMoney;
		}else
			this.GoodsMoney = "0";
		if(IsTicket != null)
		this.IsTicket = IsTicket;
		else
			this.IsTicket = "0";
		if(SaveType != null)
			this.SaveType = SaveType;
		if(AddressID != null)
			this.AddressID = AddressID;
		if(ParentPriceToken != null)
			this.ParentPriceToken = ParentPriceToken;
		// The boolean is sent as "1" or "0".
		if(isExceptionOrder)
			this.isExceptionOrder = "1";
		else
			this.isExceptionOrder = "0";
		this.SpecialType = SpecialType;
		this.countryString = countryString;
		this.VoiceNoteFileID = VoiceNoteFileID;
		// These two fields are declared below the constructor, but Java runs field initializers
		// before the constructor body, so the values assigned here are the ones kept.
		this.PubUserMobile = PubUserMobile;
		this.GoodsInsuranceID = GoodsInsuranceID;
	}

	/**
	 * 手机号码、联系人方式
	 */
	public String PubUserMobile = "";
	/**
	 * 保险商品ID
	 */
	public String GoodsInsuranceID = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("1008");
		sb.append(",");
		sb.append(Distance);
		sb.append(",");
		sb.append(UserID);
		sb.append(",");
		sb.append(OrderType);
		sb.append(",");
		// URLEncoder.encode with no charset uses the platform default encoding. Encoding stops
		// commas in these text values from splitting fields, while values that are not encoded,
		// such as ReceiverPhone and SpecialType, are appended exactly as given.
		sb.append(URLEncoder.encode(cityString));
		sb.append(",");
		sb.append(URLEncoder.encode(StartAddress));
		sb.append(",");
		sb.append(StartX);
		sb.append(",");
		sb.append(StartY);
		sb.append(",");
		sb.append(URLEncoder.encode(EndAddress));
		sb.append(",");
		sb.append(EndX);
		sb.append(",");
		sb.append(EndY);
		sb.append(",");
		sb.append(ReceiverPhone);
		sb.append(",");
		sb.append(URLEncoder.encode(Note));
		sb.append(",");
		sb.append(IsSubscribe);
		sb.append(",");
		sb.append(URLEncoder.encode(SubscribeTime));
		sb.append(",");
		sb.append(SubscribeType);
		sb.append(",");
		sb.append(GoodsMoney);
		sb.append(",");
		sb.append(IsTicket);
		sb.append(",");
		sb.append(SaveType);
		sb.append(",");
		sb.append(AddressID);
		sb.append(",");
		sb.append(ParentPriceToken);
		sb.append(",");
		sb.append(isExceptionOrder);
		sb.append(",");
		sb.append(SpecialType);
		sb.append(",");
		sb.append(countryString);
		sb.append(",");
		sb.append(StartAddressID);
		sb.append(",");
		sb.append(EndAddressID);
		sb.append(",");
		sb.append(VoiceNoteFileID);
		sb.append(",");
		sb.append(PubUserMobile);
		sb.append(",");
		sb.append(GoodsInsuranceID);

		return sb.toString();
	}

}
