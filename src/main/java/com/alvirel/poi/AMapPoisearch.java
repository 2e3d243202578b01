/*
 * Wraps an AMap PoiSearch so that callers of the FPoiSearch type receive FPoiResult and
 * FPoiDetailResult objects whose coordinates have been shifted by bd_encrypt. The constructor
 * builds one PoiSearch with a placeholder query and registers this object as its callback.
 * searchInCity swaps in a real query and starts an asynchronous search, whose answer arrives in
 * onPoiSearched and is forwarded to the inherited listener. destroy detaches the callback and
 * nulls the search, so no search call may follow it.
 */
package com.alvirel.poi;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

import java.util.ArrayList;
import java.util.List;

public class AMapPoisearch extends FPoiSearch implements PoiSearch.OnPoiSearchListener {
	PoiSearch mPoiSearch = null;

	public AMapPoisearch(Context context) {
		super(context);
		InitAMapPoi();
	}

	
	/**
	 * The query has an empty keyword, type and area and a page size of 50, and exists only so the
	 * PoiSearch can be built; searchInCity replaces it before searching.
	 */
	void InitAMapPoi() {
		// arguments: keyword, POI type, search area
		PoiSearch.Query mQuery = new PoiSearch.Query("", "", "");
		mQuery.setPageNum(0);
		mQuery.setPageSize(50);
		mPoiSearch = new PoiSearch(context, mQuery);
		mPoiSearch.setOnPoiSearchListener(this);
	}

	@Override
	public void destroy() {
		if (mPoiSearch != null) {
			mPoiSearch.setOnPoiSearchListener(null);
		}
		mPoiSearch = null;
	}

	/**
	 * Synchronized so that two callers cannot interleave setQuery and searchPOIAsyn on the one
	 * shared PoiSearch; pages here hold 20 items, not the 50 of the placeholder query.
	 */
	@Override
	public synchronized  void searchInCity(String keywords, String city, int page) {
		// arguments: keyword, POI type, search area
		PoiSearch.Query mQuery = new PoiSearch.Query(keywords, "", new String(city));
		mQuery.setPageNum(page);
		mQuery.setPageSize(20);
		mPoiSearch.setQuery(mQuery);
		mPoiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		if (listener != null) {

			FPoiDetailResult fPoiDetailResult = null;
			// Only a zero code builds a result; any other code forwards null along with that code,
			// so the listener must check rCode first.
			if (rCode == 0) {
				LatLng bd_latLatLng = bd_encrypt(result.getLatLonPoint().getLatitude(), result.getLatLonPoint().getLongitude());
				fPoiDetailResult = new FPoiDetailResult(result.getAdName(), bd_latLatLng);
			}
			listener.onGetPoiDetailResult(fPoiDetailResult, rCode);

		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (listener != null) {
			List<FPoiResult> fResults = new ArrayList<FPoiResult>();
			// On a non-zero code or a missing result or query, the listener still gets an empty
			// list with the code, never null.
			if (rCode == 0 && result != null && result.getQuery() != null) {
				ArrayList<PoiItem> tips = new ArrayList<PoiItem>();
				tips.addAll(result.getPois());
				for (PoiItem poi : tips) {
					// Skips items whose type description contains either of two fixed strings;
					// every other item becomes an FPoiResult.
					if (!poi.getTypeDes().contains("\u9053\u8def\u540d")&&!poi.getTypeDes().contains("\u533a\u53bf\u7ea7\u5730\u540d")) {
						FPoiResult fPoiResult = new FPoiResult();
						fPoiResult.name = poi.getTitle();
						fPoiResult.address = poi.getCityName() + poi.getAdName();
						// The snippet is appended to the city plus area address unless the type
						// description contains a third fixed string.
						if (!poi.getTypeDes().contains("\u516c\u4ea4\u8f66\u7ad9")) {
							String address = fPoiResult.address;
								fPoiResult.address = address + poi.getSnippet();
						}
						fPoiResult.city = poi.getCityName();
						// country holds the area name, the same value already joined into address.
						fPoiResult.country = poi.getAdName();
						LatLng bd_latLatLng = bd_encrypt(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
						fPoiResult.location = bd_latLatLng;
						fResults.add(fPoiResult);
					}
				}
			}
			listener.onGetPoiResult(fResults, rCode);
		}
	}

	/**
	 * Scale factor shared by both conversions for their sine and cosine terms.
	 */
	static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * Treats longitude as x and latitude as y, converts to polar form, nudges the radius and angle
	 * by small sine and cosine terms, then returns to Cartesian form and adds fixed offsets.
	 */
	public static LatLng bd_encrypt(double gg_lat, double gg_lon) {
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(bd_lat, bd_lon);
	}

	/**
	 * Reverses bd_encrypt's steps in opposite order, but it computes the nudges from the already
	 * shifted input, so a round trip is close rather than exact.
	 */
	public static LatLng bd_decrypt(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lon);
	}

	@Override
	public void searchNearby(PoiNearbySearchOption nearby) {
		if (mPoiSearch != null) {
			try {
				// Sends the option's string form as the detail id, so any answer arrives in
				// onPoiItemDetailSearched; an AMapException is caught and ignored, and the
				// listener hears nothing.
				mPoiSearch.searchPOIDetail(nearby.toString());
			} catch (AMapException e) {
			}
		}
	}

}
