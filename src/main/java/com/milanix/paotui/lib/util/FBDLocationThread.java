/*
 * Turns the callback-based location client into a blocking call. StartLocation resets the outcome,
 * registers a listener, restarts the client and waits up to 8 seconds on a latch. ReceiveLocation
 * classifies each fix and releases the latch through CancelThread. The listener is unregistered
 * after the wait whatever the outcome. The result is read from isLocationSuccess, and locType
 * holds the client's code for rejected fixes.
 */
package com.milanix.paotui.lib.util;

import android.util.Log;

import com.alvirel.uuchat.location.FBDLocation;
import com.alvirel.uuchat.location.FBDLocationListener;
import com.alvirel.uuchat.location.FLocationClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 定位服务
 * <ul>
 * <strong>Description:同步等待定位结果</strong>
 * </ul>
 * 
 */
public class FBDLocationThread {
	public int locType;
	FLocationClient mLocationClient;
	FBDLocationListener fbdLocationListener = null;

	/**
	 * 构造函数
	 * 
	 * @param mLocationClient
	 *            定位客户端
	 */

	public FBDLocationThread(FLocationClient mLocationClient) {
		this.mLocationClient = mLocationClient;
		// 定位结果回调
		fbdLocationListener = new FBDLocationListener() {
			@Override
			public void onReceiveLocation(FBDLocation location) {
				ReceiveLocation(location);
			}
		};
	}

	/**
	 * 开启定位并等待结果
	 */
	public boolean StartLocation() {
		// Reset before the wait, so a timeout with no callback reports failure and type 0.
		locType = 0;
		isLocationSuccess = false;
		CancelThread();
		// 闭锁，需要等待
		mDownLatch = new CountDownLatch(1);
		// Locking the client keeps two callers that share it from interleaving their stop and
		// start.
		synchronized (mLocationClient) {
			mLocationClient.registerLocationListener(fbdLocationListener); // 注册监听函数
			mLocationClient.stop();
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLocationClient.start();
		}
		try {
			// 线程等待定位结果，最多8秒
			if (mDownLatch != null)
				mDownLatch.await(8, TimeUnit.SECONDS); // 暂停程序
		} catch (InterruptedException e) {
			mDownLatch = null;
		}
		mLocationClient.unRegisterLocationListener(fbdLocationListener);
		return isLocationSuccess;
	}

	private void ReceiveLocation(FBDLocation location) {
		if (location == null) {
			CancelThread();
			isLocationSuccess = false;
		} else {
			// A zero on either axis counts as failure, and the client's locType is kept for the
			// caller.
			if (location.getLatitude() == 0 || location.getLongitude() == 0) {
				isLocationSuccess = false;
				CancelThread();
				// 坐标为0
				locType = location.getLocType();
				Log.e("Finals", "经纬度坐标为0,0");
				isLocationSuccess = false;
			} else {
				// 判断返回的坐标点是否带有错误码
				if (location.getLatitude() == Double.MIN_VALUE
						|| location.getLongitude() == Double.MIN_VALUE) {
					CancelThread();
					// 坐标为Double.MIN_VALUE时定位失败
					locType = location.getLocType();

					isLocationSuccess = false;
				} else {
					if (location.getLatitude() == 0
							|| location.getLongitude() == 0) {
						CancelThread();
						isLocationSuccess = false;
					} else {
						// Set before the wait is released, so StartLocation reads the success.
						isLocationSuccess = true;
						CancelThread();
					}
				}
			}
		}
	}

	/**
	 * 结束等待
	 */
	public void CancelThread() {
		// Nulling the latch makes later fixes in the same session release nothing.
		if (mDownLatch != null) {
			mDownLatch.countDown();
			mDownLatch = null;
		}
	}

	boolean isLocationSuccess = false;

	public boolean isLocationSuccess() {
		return isLocationSuccess;
	}

	CountDownLatch mDownLatch = null; // 闭锁
}
