/*
 * Keeps recent search strings, newest first, as one JSON array string under the "Data" key of the
 * "search_phone" preference file. getDataList loads it once into the cached dataList, and
 * AdddDataList reads that cache without a null check, so getDataList must be called first.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 搜索记录保存
 */
public class SearchPhoneBean extends SeriserBean {

	public SearchPhoneBean(Context context) {
		super(context, "search_phone");
	}

	List<String> dataList = null;

	public List<String> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<String>();
			String tmpString = getString("Data", "");
			if (!TextUtils.isEmpty(tmpString)) {
				JSONArray mArray = null;
				try {
					// A malformed stored string is caught here and leaves the list empty.
					mArray = new JSONArray(tmpString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mArray != null) {
					for (int i = 0; i < mArray.length(); i++) {
						dataList.add(mArray.optString(i));
					}
				}
			}
		}
		return dataList;
	}

	/**
	 * 添加记录
	 * 
	 * @param dataString
	 */
	public void AdddDataList(String dataString) {
		// Removing an existing copy first means that re-adding a search moves it to the front
		// instead of duplicating it.
		if (dataList.contains(dataString)) {
			dataList.remove(dataString);
		}
		dataList.add(0, dataString);
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < dataList.size(); i++) {
			mArray.put(dataList.get(i));
			// The loop stops after index 10, so at most 11 entries are saved. With 12 in memory,
			// indices 0 to 10 are written, but the in-memory list is not trimmed.
			if (i >= 10) {// 最多存储11条
				break;
			}
		}
		putString("Data", mArray.toString());
	}

	public void CleanData() {
		if (dataList != null) {
			dataList.clear();
		}
		putString("Data", "");
	}
}
