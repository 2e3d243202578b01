/*
 * Parses the city's dialog-order JSON into beans that each keep a dialog's name and its rank.
 */
package com.alvirel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dialog of an order screen and its rank, from the city setting "OrderPopUpSort"
 * (a JSON array of {Name, Sort}); PriceRuleItem sorts them by Sort.
 */
public class OrderPopUpSortBean {

	String Name = "";
	int Sort;

	/** An empty list when the text is no JSON array. */
	public static List<OrderPopUpSortBean> parseSendTypeList(String OrderPopUpSort) {
		List<OrderPopUpSortBean> list = new ArrayList<OrderPopUpSortBean>();
		try {
			// A malformed text throws JSONException and returns what was parsed so far: nothing
			// for a bad array, or the earlier items when a later element is not an object.
			JSONArray array = new JSONArray(OrderPopUpSort);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				OrderPopUpSortBean bean = new OrderPopUpSortBean();
				// Missing keys give an empty name and rank 0.
				bean.Name = item.optString("Name", "");
				bean.Sort = item.optInt("Sort", 0);
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getName() {
		return Name;
	}

	public int getSort() {
		return Sort;
	}
}
