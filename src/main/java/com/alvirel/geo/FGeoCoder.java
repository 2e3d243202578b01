package com.alvirel.geo;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

/**
 * Base class for geocoding. Results go to the listener set by setOnGetGeoCodeResultListener;
 * results that arrive with no listener set are dropped. Points are Baidu coordinates.
 */
public abstract class FGeoCoder {
	OnGetFGeoCoderResultListener listener;
	Context context;

	public FGeoCoder(Context context) {
		this.context = context;
	}

	/**
	 * Always returns the AMap implementation.
	 */
	public static FGeoCoder newInstance(Context context) {
		return new AGeoCoder(context);
	}

	public void setOnGetGeoCodeResultListener(OnGetFGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 地址转坐标 **/
	public abstract void geocode(String addressString, String cityString);

	/** 坐标转地址 **/
	public abstract void reverseGeoCode(LatLng mLatLng);

	public abstract void destroy();
}
