/*
 * Fills in the coordinates of an order's two addresses. It runs a city-restricted POI search for
 * the m address, then for the o address, and blocks the caller up to 5 s per search on a latch
 * that onGetPoiResult releases. Step tells the callback which coordinate pair of req to write.
 * When a geocoder is given, each address is also geocoded and compared with the coordinates req
 * holds at that point. A gap over 2000 m, or a search that returns an empty list, sets
 * isException, which UpdateDistance returns.
 */
package com.milanix.paotui.lib.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.milanix.paotui.customer.req.OrderReq;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FGetPoiSearchResultListener implements
OnGetFPoiSearchResultListener{
	
	FPoiSearch mPoiSearch;
	FGeoCoder mGeoCoder;
	String cityString;
	CountDownLatch countDownLatch;
	OrderReq req;
	
	boolean isException = false;
	
	/**
	 * Counts search results still expected, so a late result from a timed-out first search can be
	 * told apart from the second one.
	 */
	final AtomicInteger pendingSearches = new AtomicInteger();
	
	public FGetPoiSearchResultListener(FPoiSearch mPoiSearch,FGeoCoder mGeoCoder,String cityString,OrderReq req){
		this.mPoiSearch = mPoiSearch;
		this.mGeoCoder = mGeoCoder;
		this.cityString = cityString;
		this.req = req;
	}
	
	int Step = 0;
	
	public boolean UpdateDistance(){
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Resets per-call state, so a reused listener starts again from the first address with no
		// error.
		Step = 0;
		isException = false;
		// An empty address sends no search, so no result of it will come.
		pendingSearches.set(TextUtils.isEmpty(req.getmAddress() + req.mAddressAdd) ? 0 : 1);
		mPoiSearch.searchInCity(req.getmAddress() + req.mAddressAdd,
				cityString, 0);
		StartCountDown();
		if (mGeoCoder != null) {
			GeoCoderSearch search = new GeoCoderSearch(mGeoCoder,
					req.getmAddress() + req.mAddressAdd, cityString);
			FPoiDetailResult mDetailResult = search.getPoiDetial();
			if (mDetailResult != null) {
				double result = DistanceUtil.getDistance(new LatLng(
						req.getmLat(), req.getmLng()),
						mDetailResult.getLocation());
				if (result > 2000.00) {
					isException = true;
				}
			}
		}
		
		Step = 1;
		pendingSearches.incrementAndGet();
		mPoiSearch.searchInCity(req.getoAddress() + req.oAddressAdd,
				cityString, 0);
		StartCountDown();
		if (mGeoCoder != null) {
			GeoCoderSearch search = new GeoCoderSearch(mGeoCoder,
					req.getoAddress() + req.oAddressAdd, cityString);
			FPoiDetailResult mDetailResult = search.getPoiDetial();
			if (mDetailResult != null) {
				double result = DistanceUtil.getDistance(new LatLng(
						req.getoLat(), req.getoLng()),
						mDetailResult.getLocation());
				if (result > 2000.00) {
					isException = true;
				}
			}
		}
		mPoiSearch.setOnGetPoiSearchResultListener(null);
		return isException;
	}
	
	/**
	 * 开启计时器
	 */
	void StartCountDown(){
		// Releases any earlier waiter, then waits up to 5 s; a timeout or an interrupt just
		// returns and leaves req unchanged for that step.
		try {
			StopCountDown();
			countDownLatch = new CountDownLatch(1);
			countDownLatch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * 关闭计时器
	 */
	void StopCountDown(){
		if(countDownLatch != null){
			countDownLatch.countDown();
		}
	}

	@Override
	public void onGetPoiDetailResult(FPoiDetailResult result,int iError) {
		
	}

	@Override
	public void onGetPoiResult(List<FPoiResult> fResults, int iErr) {
		// Example: the first search timed out with the count at 1, and step 1 raised it to 2; the
		// late first result sees 2 and is dropped, leaving 1, so the second result sees 1 and is
		// processed.
		if (pendingSearches.getAndDecrement() > 1) {
			// A late result of the earlier search: it belongs to neither the current step nor its wait.
			return;
		}
		if(iErr == 0){
			try {
				if (fResults.size() > 0) {
					int currentIndex = 0;
					// Picks the first result whose POI address equals the address without its Add
					// suffix; if none matches, the first result is used.
					for(int i=0;i<fResults.size();i++){
						FPoiResult itemPoiResult = fResults.get(i);
						if(Step == 0){
							if(req.getmAddress().equals(itemPoiResult.getPoiAddress())){
								currentIndex = i;
								break;
							}
						}else if(Step == 1){
							if(req.getoAddress().equals(itemPoiResult.getPoiAddress())){
								currentIndex = i;
								break;
							}
						}
					}
					FPoiResult info = fResults.get(currentIndex);
					if (info.location != null) {
						if (Step == 0) {
							req.setmLat(info.location.latitude);
							req.setmLng(info.location.longitude);
						}else if (Step == 1) {
							req.setoLat(info.location.latitude);
							req.setoLng(info.location.longitude);
						}
					}
				}else{
					// A non-zero iErr changes nothing, but the latch is still released below, as
					// it is after an exception.
					isException = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		StopCountDown();
	}
}
