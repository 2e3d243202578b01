/*
 * Callback for each fix, called by BaiduLocationClient outside its lock; the fix may be null.
 */
package com.alvirel.uuchat.location;

/**
 * Receives the fixes of an FLocationClient.
 */
public interface FBDLocationListener {

	public void onReceiveLocation(FBDLocation location);
}
