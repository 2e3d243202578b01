/*
 * Abstract position source with BaiduLocationClient as its implementation; callers register
 * listeners, start the client and call destory when finished.
 */
package com.alvirel.uuchat.location;

import com.baidu.mapapi.model.LatLng;

/**
 * 定位客户端. A started client reports fixes to every registered listener; InitLocationConfig
 * must run once before start.
 */
public abstract class FLocationClient {

	public abstract void InitLocationConfig();

	public abstract void registerLocationListener(FBDLocationListener listener);

	public abstract void unRegisterLocationListener(FBDLocationListener listener);

	public abstract void start();

	public abstract void stop();

	public abstract boolean isStarted();

	/** Asks a started client for one more fix. */
	public abstract void requestLocation();

	/** The last good fix, or null before the first one. */
	public abstract LatLng getLastKnownLocation();

	/**
	 * Releases the client and forgets all listeners; the Baidu version also stops it.
	 */
	public abstract void destory();
}
