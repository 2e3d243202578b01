package com.alvirel.geo;

import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.List;

/**
 * errorCode 0 means success. A forward geocode reports the place of the address, or null; a
 * reverse geocode reports the places at the point, an empty list when there are none.
 */
public interface OnGetFGeoCoderResultListener {

	public void onGetGeoCodeResult(FPoiDetailResult result, int errorCode);

	public void onGetReverseGeoCodeResult(List<FPoiResult> results, int errorCode);
}
