/*
 * Carries a red packet's state and its display text, which arrives as a JSON string and is parsed
 * into a TextInfo when setInfo runs. getTextInfoItem hands out that parsed TextInfo, or an empty
 * one. getDefaultTextInfo supplies fixed fallback text for each known state.
 */
package com.milanix.paotui.customer.model;

import org.json.JSONObject;

public class RedPacketInfoModel {
	int state;// 红包状态
	// info: JSON格式的展示文字信息，解析后存入 infoItem
	String info;
	/**
	 * Stays null until setInfo parses valid JSON or getTextInfoItem creates an empty one.
	 */
	TextInfo infoItem = null;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		// Storing the raw text and parsing it together keeps info and infoItem in step, except
		// that unparsable text leaves the previous infoItem in place.
		this.info = info;
		parseInfo(info);
	}

	private void parseInfo(String textInfo){
		JSONObject jo = null ;
		try {
			jo = new JSONObject(textInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keys missing from the object become empty strings through optString, so a freshly parsed
		// TextInfo has no null fields.
		if(jo!=null){
			infoItem = new TextInfo();
			infoItem.setNickName(jo.optString("NickName"));
			infoItem.setPhoto(jo.optString("Photo"));
			infoItem.setBackGroundPhoto(jo.optString("BackGroundPhoto"));
			infoItem.setPromptTextInfo(jo.optString("PromptTextInfo"));
			infoItem.setTitle(jo.optString("Title"));
			infoItem.setMoneyIcon(jo.optString("MoneyIcon"));
			infoItem.setWithdrawInfo(jo.optString("WithdrawInfo"));
			infoItem.setShareInfo(jo.optString("ShareInfo"));
			infoItem.setShareUrl(jo.optString("ShareUrl"));
		}
	}
	
	/**
	 * Never returns null; the lazily made TextInfo has all fields null and is stored, so later
	 * calls return the same instance until a valid setInfo replaces it.
	 */
	public TextInfo getTextInfoItem(){
		if(infoItem==null){
			infoItem = new TextInfo();
		}
		return infoItem;
	}
	
	/**
	 * Builds a new TextInfo on each call for states -1, 0, 1 and 2; Title is never set here, and
	 * any other state returns one whose fields are all null.
	 */
	public static TextInfo getDefaultTextInfo(int state){
		TextInfo t = new TextInfo();
		switch (state) {
		case -1:
			t.setNickName("领取红包失败");
			t.setPhoto("");
			t.setMoneyIcon("￥");
			t.setBackGroundPhoto("");
			t.setPromptTextInfo("");
			t.setWithdrawInfo("(可提现)");
			t.setShareInfo("");
			t.setShareUrl("");
			
			break;
		case 0:
			t.setNickName("速达快送");
			t.setPhoto("");
			t.setMoneyIcon("￥");
			t.setBackGroundPhoto("");
			t.setPromptTextInfo("送您一个大红包");
			t.setWithdrawInfo("");
			t.setShareInfo("");
			t.setShareUrl("");
			
			break;
		case 1:
			t.setNickName("恭喜你获得现金红包");
			t.setPhoto("");
			t.setMoneyIcon("￥");
			t.setBackGroundPhoto("");
			t.setPromptTextInfo("分享后才可以领取,分享越多抢的红包越多");
			t.setWithdrawInfo("(可提现)");
			t.setShareInfo("分享并领取");
			// The share link carries two {$...} placeholder tokens that nothing in this class
			// fills in.
			t.setShareUrl("http://appweb.errand.example/pagesv2/user/makerimg/apphongbao.sjpg?heading={$heading}&hbid={$hbid}");
			
			break;
		case 2:
			t.setNickName("领取红包成功");
			t.setPhoto("");
			t.setMoneyIcon("￥");
			t.setBackGroundPhoto("");
			t.setPromptTextInfo("已放入您的红包账户中");
			t.setWithdrawInfo("(可提现)");
			t.setShareInfo("");
			t.setShareUrl("");
			
			break;

		default:
			break;
		}
		return t;
	}
	
	/**
	 * A static nested holder, so it can be created without an outer instance, as
	 * getDefaultTextInfo does; its fields are package-private and null until set.
	 */
	public static class TextInfo {
		String NickName;
		String Photo;
		String BackGroundPhoto;
		String PromptTextInfo;
		String Title;
		String MoneyIcon;
		String WithdrawInfo;
		String ShareInfo;
		String ShareUrl;
		
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setPhoto(String photo) {
			Photo = photo;
		}
		public String getBackGroundPhoto() {
			return BackGroundPhoto;
		}
		public void setBackGroundPhoto(String backGroundPhoto) {
			BackGroundPhoto = backGroundPhoto;
		}
		public String getPromptTextInfo() {
			return PromptTextInfo;
		}
		public void setPromptTextInfo(String promptTextInfo) {
			PromptTextInfo = promptTextInfo;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getMoneyIcon() {
			return MoneyIcon;
		}
		public void setMoneyIcon(String moneyIcon) {
			MoneyIcon = moneyIcon;
		}
		public String getWithdrawInfo() {
			return WithdrawInfo;
		}
		public void setWithdrawInfo(String withdrawInfo) {
			WithdrawInfo = withdrawInfo;
		}
		public String getShareInfo() {
			return ShareInfo;
		}
		public void setShareInfo(String shareInfo) {
			ShareInfo = shareInfo;
		}
		public String getShareUrl() {
			return ShareUrl;
		}
		public void setShareUrl(String shareUrl) {
			ShareUrl = shareUrl;
		}
	}
}
