/*
 * Wraps one Baidu LocationClient, built on the application context, with this object as its
 * listener. InitLocationConfig sets high-accuracy mode with GPS, address lookup and a 1000 ms scan
 * span; start, stop and requestLocation pass straight through. Listeners live in a list guarded by
 * this object's lock. Each fix copies the list under the lock and delivers outside it, so a
 * listener may register or unregister from its callback.
 */
package com.alvirel.uuchat.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * FLocationClient over the Baidu LocationClient: Baidu coordinates (bd09ll) with the address,
 * one fix a second while started. Each Baidu fix goes to every registered listener as an
 * FBDLocation.
 */
public class BaiduLocationClient extends FLocationClient implements BDLocationListener {
	LocationClient mLocationClient;
	final List<FBDLocationListener> listeners = new ArrayList<FBDLocationListener>();

	public BaiduLocationClient(Context context) {
		// The application context keeps the client from holding on to an activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(this);
	}

	@Override
	public void InitLocationConfig() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public synchronized void registerLocationListener(FBDLocationListener listener) {
		// Null and duplicate listeners are dropped, so each listener gets each fix once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void unRegisterLocationListener(FBDLocationListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void start() {
		mLocationClient.start();
	}

	@Override
	public void stop() {
		mLocationClient.stop();
	}

	@Override
	public boolean isStarted() {
		return mLocationClient.isStarted();
	}

	@Override
	public void requestLocation() {
		mLocationClient.requestLocation();
	}

	@Override
	public LatLng getLastKnownLocation() {
		BDLocation location = mLocationClient.getLastKnownLocation();
		// Converts only latitude and longitude, and returns null when Baidu has no last fix.
		return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void destory() {
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		synchronized (this) {
			// Cleared under the same lock that registration and delivery use.
			listeners.clear();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null Baidu fix is passed on as null, so listeners must accept null.
		FBDLocation fLocation = location == null ? null : new FBDLocation(location.getLatitude(),
				location.getLongitude(), location.getLocType(), location.getCity(),
				location.getDistrict(), location.getAddrStr());
		List<FBDLocationListener> targets;
		synchronized (this) {
			targets = new ArrayList<FBDLocationListener>(listeners);
		}
		for (FBDLocationListener listener : targets) {
			listener.onReceiveLocation(fLocation);
		}
	}
}
