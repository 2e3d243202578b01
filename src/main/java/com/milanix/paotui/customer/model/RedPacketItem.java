/*
 * Holds a red packet's id and type as strings, and builds such items from JSON array text by
 * appending one item for each object element to a list the caller supplies.
 */
package com.milanix.paotui.customer.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketItem {
	String RedPacketId;
	String RedPacketType;

	public RedPacketItem() {

	}

	public RedPacketItem(String RedPacketId, String RedPacketType) {
		super();
		this.RedPacketId = RedPacketId;
		this.RedPacketType = RedPacketType;
	}

	public String getRedPacketId() {
		return RedPacketId;
	}

	public void setRedPacketId(String redPacketId) {
		RedPacketId = redPacketId;
	}

	public String getRedPacketType() {
		return RedPacketType;
	}

	public void setRedPacketType(String redPacketType) {
		RedPacketType = redPacketType;
	}

	/**
	 * Appends to the list and never clears it, so earlier entries stay. An empty result, or text
	 * that fails to parse as an array, leaves the list untouched. Elements that are not objects
	 * are skipped.
	 */
	public static void ParseJSON(String result, List<RedPacketItem> redPacketItems) {
		JSONArray json = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				json = new JSONArray(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject curJsonObject = json.optJSONObject(i);
				if (curJsonObject != null) {
					RedPacketItem model = new RedPacketItem();
					// optString returns an empty string for a missing key, so an element with
					// absent fields is still added, with empty id or type.
					model.setRedPacketId(curJsonObject.optString("RedPacketId"));
					model.setRedPacketType(curJsonObject.optString("RedPacketType"));
					redPacketItems.add(model);
				}
			}
		}

	}
}
