/*
 * Turns a coordinate into its first reverse-geocoding result while blocking the caller.
 * getCityAndConty lazily creates the coder and its listener, starts the request, and waits up to 3
 * seconds on a latch. The listener stores the first result and then releases that latch. On
 * timeout the coder is destroyed and the listener reference cleared, so a late reply fails the
 * identity check and the next call builds a fresh coder. onDestory releases any waiter and the
 * coder.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CityCountyUtils {
	FGeoCoder mFGeoCoder;
	Context context;

	public CityCountyUtils(Context context) {
		this.context = context;
	}

	public FPoiResult getCityAndConty(LatLng mLatLng) {
		InitGeoCode();
		if (mLatLng != null) {
			mFGeoCoder.reverseGeoCode(mLatLng);
			StartWait();
			if (mDownLatch != null) {
				// No reply in time: drop this coder so its late reply is ignored.
				mDownLatch = null;
				mResultListener = null;
				mFGeoCoder.destroy();
				mFGeoCoder = null;
			}
		}
		// Without a new result, including when the coordinate is null, this is whatever an earlier
		// call stored, or null.
		return mPoiResult;
	}

	/**
	 * 初始化地理编码
	 */
	private void InitGeoCode() {
		if (mFGeoCoder == null) {
			mResultListener = new OnGetFGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(FPoiDetailResult result,int code) {
					// Only the listener of the current coder may touch the shared state.
					if (this != mResultListener) {
						return;
					}
					StopWait();
				}

				@Override
				public void onGetReverseGeoCodeResult(
						List<FPoiResult> listResults,int code) {
					if (this != mResultListener) {
						return;
					}
					if (listResults != null && listResults.size() > 0) {
						mPoiResult = listResults.get(0);
					}
					StopWait();
				}
				
			};

			mFGeoCoder = FGeoCoder.newInstance(context);
			mFGeoCoder.setOnGetGeoCodeResultListener(mResultListener);
		}
	}

	CountDownLatch mDownLatch = null;
	FPoiResult mPoiResult;
	OnGetFGeoCoderResultListener mResultListener;

	private void StartWait() {
		StopWait();
		mDownLatch = new CountDownLatch(1);
		if (mDownLatch != null) {
			try {
				mDownLatch.await(3, TimeUnit.SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
				mDownLatch = null;
			}
		}
	}

	private void StopWait() {
		if (mDownLatch != null) {
			mDownLatch.countDown();
			mDownLatch = null;
		}
	}

	public void onDestory() {
		StopWait();
		if (mFGeoCoder != null) {
			mFGeoCoder.destroy();
			mFGeoCoder = null;
		}
	}

}
