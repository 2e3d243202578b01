/*
 * Models one voice-address entry made of five string fields and builds lists of them from a JSON
 * array string. getVoiceAddresslist parses the array and converts each object with fromJsonObject.
 * toString renders all the fields as key=value pairs.
 */
package com.veltavia.service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceAddressItem {
	private String OrderType;
	private String SendType;
	private String OrderState;
	private String VoiceAddress;
	private String SubType;

	public String getSubType() {
		return SubType;
	}

	public void setSubType(String subType) {
		SubType = subType;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getSendType() {
		return SendType;
	}

	public void setSendType(String sendType) {
		SendType = sendType;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getVoiceAddress() {
		return VoiceAddress;
	}

	public void setVoiceAddress(String voiceAddress) {
		VoiceAddress = voiceAddress;
	}

	public VoiceAddressItem(String orderType, String sendType, String orderState, String voiceAddress, String subType) {
		this.OrderType = orderType;
		this.SendType = sendType;
		this.OrderState = orderState;
		this.VoiceAddress = voiceAddress;
		this.SubType = subType;
	}

	public static List<VoiceAddressItem> getVoiceAddresslist(String result) {
		List<VoiceAddressItem> VoiceAddresslist = new ArrayList<VoiceAddressItem>();
		// Any exception, such as malformed JSON or a non-object element, silently ends parsing and
		// returns the items read so far. Bad input therefore yields a short or empty list, never
		// null.
		try {
			JSONArray mArray = new JSONArray(result);
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject items = mArray.getJSONObject(i);
				VoiceAddressItem curItem = fromJsonObject(items);
				// fromJsonObject returns null only if construction throws, and such entries are
				// skipped.
				if (curItem != null) {
					VoiceAddresslist.add(curItem);
				}

			}
		} catch (Exception e) {
		}
		return VoiceAddresslist;
	}

	public static VoiceAddressItem fromJsonObject(JSONObject itemJsonObject) {
		// A null object is replaced with an empty one, and optString returns an empty string for
		// missing keys. Missing data therefore gives an item whose fields are empty rather than
		// null.
		if (itemJsonObject == null) {
			itemJsonObject = new JSONObject();
		}
		VoiceAddressItem item = null;
		try {
			String orderType = itemJsonObject.optString("OrderType");
			String sendType = itemJsonObject.optString("SendType");
			String orderState = itemJsonObject.optString("OrderState");
			String voiceAddress = itemJsonObject.optString("VoiceAddress");
			String subType = itemJsonObject.optString("SubType");
			item = new VoiceAddressItem(orderType, sendType, orderState, voiceAddress, subType);
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public String toString() {
		// VoiceAddress is written last, after SubType, even though the constructor takes it
		// fourth.
		StringBuffer buffer = new StringBuffer();
		buffer.append("OrderType=");
		buffer.append(this.OrderType);
		buffer.append(",");
		buffer.append("SendType=");
		buffer.append(this.SendType);
		buffer.append(",");
		buffer.append("OrderState=");
		buffer.append(this.OrderState);
		buffer.append(",");
		buffer.append("SubType=");
		buffer.append(this.SubType);
		buffer.append(",");
		buffer.append("VoiceAddress=");
		buffer.append(this.VoiceAddress);

		return buffer.toString();
	}

}
