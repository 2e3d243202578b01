/*
 * Receives FPoiSearch results; BaiduPoiSearch passes errorCode 0 on success and -1 on failure.
 */
package com.alvirel.poi;

import java.util.List;

public interface OnGetFPoiSearchResultListener {
	
	public void onGetPoiDetailResult(FPoiDetailResult poiDetailResult,
			int errorCode);

	public void onGetPoiResult(List<FPoiResult> poiResults, int errorCode);
}
