/*
 * Abstract POI search front end: newInstance always returns a BaiduPoiSearch, and subclasses
 * deliver results asynchronously through the listener stored here, so it should be set before
 * searching.
 */
package com.alvirel.poi;

import android.content.Context;

import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

public abstract class FPoiSearch {
	/**
	 * Read by subclasses in their result callbacks; while it is null, results are discarded.
	 */
	OnGetFPoiSearchResultListener listener;
	Context context;

	public FPoiSearch(Context context) {
		this.context = context;
	}

	public void setOnGetPoiSearchResultListener(
			OnGetFPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public static FPoiSearch newInstance(Context context) {
		return new BaiduPoiSearch(context);
	}

	public abstract void destroy();

	/**
	 * 在某个城市中进行POI检索
	 **/
	public abstract void searchInCity(String keywords, String city, int page);

	/** 进行周边POI检索 **/
	public abstract void searchNearby(PoiNearbySearchOption nearby);

}
