/*
 * Performs a blocking reverse geocode from a latitude/longitude pair. getDistrictLatLng arms a
 * latch, sends the request, waits up to three seconds, and returns the city and country of the
 * first result, or empty strings if nothing arrived in time. The caller and the callbacks share
 * the latch; StopCountDown releases and discards it, so each call must re-arm it first.
 */
package com.milanix.paotui.lib.util;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GetDistrict implements OnGetFGeoCoderResultListener {
	/**
	 * geo 检索实例
	 * */
	FGeoCoder mGeoCoder;

	CountDownLatch countDownLatch;
	CityAndCounty result = null;

	public static class CityAndCounty {
		String city;
		String county;

		public CityAndCounty(String city, String county) {
			this.city = city;
			this.county = county;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getCounty() {
			return county;
		}

		public void setCounty(String county) {
			this.county = county;
		}

	}

	public GetDistrict(FGeoCoder mGeoCoder) {
		this.mGeoCoder = mGeoCoder;
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	public CityAndCounty getDistrictLatLng(double lat, double lng) {
		// Reset to empty strings so that a timeout returns blanks rather than the previous call's
		// value.
		result = new CityAndCounty("", "");
		// Arming the latch before sending means a callback that arrives before the wait still
		// releases it.
		ReNewCountDown();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mGeoCoder.reverseGeoCode(new LatLng(lat, lng));
		StartCountDown();
		mGeoCoder.setOnGetGeoCodeResultListener(null);
		return result;
	}

	private void ReNewCountDown() {
		StopCountDown();
		if (countDownLatch == null) {
			countDownLatch = new CountDownLatch(1);
		}
	}

	void StartCountDown() {
		try {
			if (countDownLatch != null) {
				countDownLatch.await(3, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
		}
	}

	void StopCountDown() {
		if (countDownLatch != null) {
			try {
				countDownLatch.countDown();
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			// Nulling the latch means a later StartCountDown that is not preceded by
			// ReNewCountDown returns at once.
			countDownLatch = null;
		}

	}

	public void OnDestory() {
		StopCountDown();
	}

	@Override
	public void onGetGeoCodeResult(FPoiDetailResult result, int erroCode) {

		StopCountDown();
	}

	@Override
	public void onGetReverseGeoCodeResult(List<FPoiResult> fResults,
			int erroCode) {
		// An empty list leaves the blank result in place; only the first entry is used.
		if (fResults.size() > 0) {
			FPoiResult mFPoiResult = fResults.get(0);
			if (mFPoiResult != null) {
				result = new CityAndCounty(mFPoiResult.city,
						mFPoiResult.country);
				
			}
		}
		StopCountDown();
	}
}
