/*
 * Adapts the Baidu SDK's PoiSearch to FPoiSearch. The constructor creates the searcher and
 * registers this object for its replies, and the search methods forward requests to it. Replies
 * arrive later in the onGet callbacks, which convert them and pass them to the listener kept in
 * FPoiSearch. Set that listener before searching, or replies are dropped; destroy releases the
 * searcher.
 */
package com.alvirel.poi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiSearch extends FPoiSearch implements
		OnGetPoiSearchResultListener {
	public static final int PAGE_DEFAULT_SIZE = 20;
	PoiSearch mPoiSearch;

	public BaiduPoiSearch(Context context) {
		super(context);
		InitBaiduPoi();
	}

	void InitBaiduPoi() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	public void destroy() {
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}

	@Override
	public void searchInCity(String keywords, String city, int page) {
		// Empty or null keywords send no request, so no callback follows.
		if (!TextUtils.isEmpty(keywords)) {
			PoiCitySearchOption option = new PoiCitySearchOption();
			// Without a city, a fixed default city is used.
			if (!TextUtils.isEmpty(city)) {
				option.city(city);
			} else {
				option.city("北京市");
			}
			option.keyword(keywords);
			option.pageCapacity(PAGE_DEFAULT_SIZE);
			option.pageNum(page);
			mPoiSearch.searchInCity(option);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (listener != null) {
			FPoiDetailResult fPoiDetailResult = null;
			int code = 0;
			// A null result or an SDK error yields code -1 and a null detail; success yields code
			// 0.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				fPoiDetailResult = new FPoiDetailResult(result.getAddress(),
						result.getLocation());
			} else {
				code = -1;
			}
			listener.onGetPoiDetailResult(fPoiDetailResult, code);
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<FPoiResult> fResults = new ArrayList<FPoiResult>();
		if (listener != null) {
			int code = 0;
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Entries that are bus stations, bus lines or subway lines, or that lack a
				// location or a city, are skipped, so a successful search can still deliver an
				// empty list with code 0.
				if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
					List<PoiInfo> currentInfos = new ArrayList<PoiInfo>();
					currentInfos.addAll(result.getAllPoi());
					for (PoiInfo poi : currentInfos) {
						if (poi.type != PoiInfo.POITYPE.BUS_STATION
								&& poi.type != PoiInfo.POITYPE.BUS_LINE
								&& poi.type != PoiInfo.POITYPE.SUBWAY_LINE) {
							// A failure on one entry is logged and that entry is skipped, keeping
							// the rest of the page.
							try {
								if (poi.location != null
										&& !TextUtils.isEmpty(poi.city)) {

									FPoiResult fPoiResult = new FPoiResult();
									fPoiResult.name = poi.name;
									fPoiResult.address = poi.address;
									fPoiResult.city = poi.city;
									// The POI's area is stored in the country field.
									fPoiResult.country = poi.area;
									fPoiResult.location = new LatLng(
											poi.location.latitude,
											poi.location.longitude);
									fResults.add(fPoiResult);

								}
							} catch (Exception e) {
								Log.e("Finals", "获取POI数据失败");
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				code = -1;
			}
			// The list is never null; on error it is empty and the code is -1.
			listener.onGetPoiResult(fResults, code);
		}
	}

	@Override
	public void searchNearby(PoiNearbySearchOption nearby) {
		if (mPoiSearch != null) {
			mPoiSearch.searchNearby(nearby);
		}
	}

}
