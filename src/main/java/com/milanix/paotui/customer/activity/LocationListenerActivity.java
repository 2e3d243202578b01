/*
 * Base activity that turns a location fix into an address for an order. onReceiveLocation
 * reverse-geocodes the coordinates, and onGetReverseGeoCodeResult takes the first result, writes
 * its city, name, address and coordinates into the registered OrderReq, and shows the place name
 * in the registered TextView. Any failure shows a location-failed text instead.
 * RegisterLocationLister must be called before any callback, since both paths use the stored view
 * and request. onDestroy unregisters from the application's location client and releases the
 * geocoder, POI search and audio players.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.record.AudioPlayer;
import com.alvirel.record.FRecorderPlayer;
import com.alvirel.record.OnCompleteRecord;
import com.alvirel.uuchat.location.FBDLocation;
import com.alvirel.uuchat.location.FBDLocationListener;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.req.OrderReq;

import java.util.List;

public class LocationListenerActivity extends BaseActivity implements
		FBDLocationListener, OnGetFGeoCoderResultListener, OnCompleteRecord {

	private BaseApplication app;

	FGeoCoder mGeoSearch = null;
	FPoiSearch mPoiSearch;
	TextView mTextView;
	OrderReq orderReq;
	AudioPlayer mAudioPlayer;
	FRecorderPlayer mFRecorderPlayer;
	/**
	 * When true, UpdateMyAddress ignores new results.
	 */
	boolean isStop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		 mGeoSearch = FGeoCoder.newInstance(getApplicationContext());
		 mGeoSearch.setOnGetGeoCodeResultListener(this);
		 mPoiSearch = FPoiSearch.newInstance(getApplicationContext());
		 mAudioPlayer=new AudioPlayer(this);
		 

	}

	public void RegisterLocationLister(TextView mTextView, OrderReq orderReq) {
		this.mTextView = mTextView;
		this.orderReq = orderReq;
	}

	@Override
	public void onReceiveLocation(FBDLocation location) {
		// A null fix is reported as a failure right away instead of being geocoded.
		if (location != null) {
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			mGeoSearch.reverseGeoCode(latLng);
		} else {
			setFail();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the application's location client stops calling this destroyed activity.
		if (app.getmLocationClient() != null)
			app.getmLocationClient().unRegisterLocationListener(this);
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (mAudioPlayer!=null) {
			mAudioPlayer.onDestory();
		}
		mAudioPlayer=null;
		if (mFRecorderPlayer != null) {
			mFRecorderPlayer.onDestory();
		}
		mFRecorderPlayer = null;
		super.onDestroy();
	}

	
	@Override
	public void onGetGeoCodeResult(FPoiDetailResult geoDetailResult, int code) {

	}

	@Override
	public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int code) {
		boolean isSuccess = false;
		// A nonzero code fails at once. Code 0 still fails when the list is empty or its first
		// entry has no location, since only the first result is used.
		if (code != 0) {
			setFail();
		} else {
			if (fResults.size() > 0) {
				FPoiResult itemInfo = fResults.get(0);
				if (itemInfo.location != null) {
					UpdateMyAddress(itemInfo.city, itemInfo.name,
							itemInfo.address, itemInfo.location.latitude,
							itemInfo.location.longitude);
					isSuccess = true;
				}
			}
			if (!isSuccess) {
				setFail();
			}
		}
	}

	public void UpdateMyAddress(String city, String title, String address,
			double lat, double lng) {
		if (!isStop) {
			// Locking on orderReq stops two results from updating the five fields at once, and
			// other code holding the same lock sees them change together.
			synchronized (orderReq) {
				orderReq.setCity(city);
				orderReq.setmAddress(address);
				orderReq.setmAddressTitle(title);
				orderReq.setmLat(lat);
				orderReq.setmLng(lng);
				mTextView.setText(title);
			}
		}
	}

	public void setFail() {
		mTextView.setText("定位失败");
	}

	@Override
	public void OnStopRecord(float totalTime) {
		
	}
}
