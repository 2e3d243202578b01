/*
 * Turns one asynchronous forward geocode into a blocking call. getPoiDetial sends the request,
 * waits up to three seconds on a latch, and returns whatever result the callback stored, or null
 * if none arrived.
 */
package com.milanix.paotui.lib.util;

import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeoCoderSearch implements OnGetFGeoCoderResultListener {
	/**
	 * geo 检索实例
	 * */
	FGeoCoder mPoiSearch;

	CountDownLatch countDownLatch;
	FPoiDetailResult result = null;
	String addr;
	String cityString;

	public GeoCoderSearch(FGeoCoder mPoiSearch, String addr, String cityString) {
		this.mPoiSearch = mPoiSearch;
		this.addr = addr;
		this.cityString = cityString;
		mPoiSearch.setOnGetGeoCodeResultListener(this);
	}

	public FPoiDetailResult getPoiDetial() {
		mPoiSearch.geocode(addr, cityString);
		StartCountDown();
		// Detaching the listener after the wait stops later callbacks from reaching this instance.
		mPoiSearch.setOnGetGeoCodeResultListener(null);
		return result;
	}

	void StartCountDown() {
		try {
			StopCountDown();
			countDownLatch = new CountDownLatch(1);
			countDownLatch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}

	void StopCountDown() {
		if (countDownLatch != null) {
			countDownLatch.countDown();
		}
	}

	@Override
	public void onGetGeoCodeResult(FPoiDetailResult result, int erroCode) {
		this.result = result;
		StopCountDown();
	}

	@Override
	public void onGetReverseGeoCodeResult(List<FPoiResult> fResults,
										  int erroCode) {
		// A reverse result carries no detail, so this callback only releases the waiting thread.
		StopCountDown();
	}

}
