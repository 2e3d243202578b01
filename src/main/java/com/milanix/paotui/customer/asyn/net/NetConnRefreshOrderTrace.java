/*
 * Polls an order's trace in the background at the configured refresh interval and hands each
 * result to a callback on the main thread. PostData stores the order and starts a worker thread
 * running run(), replacing any earlier worker. Each round calls the blocking request on the shared
 * NetConGetOrderTrace, stores the response code and state-change flag in fields, and posts message
 * 1 to mHandler, which invokes the callback. StopThread clears isRun, stops and drops the inner
 * request, interrupts the worker and discards queued messages; isRun is set true only in the
 * constructor, so a later PostData starts a worker that exits at once.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.OrderModel;

/**
 * 订单行程更新
 */
public class NetConnRefreshOrderTrace implements Runnable {

	Context context;
	BaseApplication mApp;
	onOrderStateCallback stateCallback;
	BaseNetConnection.ResponseCode mCode;
	OrderModel orderModel;
	String order_id;
	NetConGetOrderTrace netConGetOrderTrace;
	Thread currentThread = null;
	/**
	 * Read by the worker loop and the handler, so volatile makes a StopThread call from another
	 * thread visible to the loop.
	 */
	volatile boolean isRun = false;
	/**
	 * Written by the worker after each request and read through isOrderStateChange().
	 */
	boolean isOrderStateChange = false;
	
	/**
	 * Bound to the main looper, so the callback runs on the UI thread even though results come
	 * from the worker.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The isRun check drops a result whose message was already queued when StopThread
				// ran.
				if (stateCallback != null && isRun)
					stateCallback.onCallback(NetConnRefreshOrderTrace.this,
							orderModel, mCode);

				break;
			}
			super.handleMessage(msg);
		}

	};

	public NetConnRefreshOrderTrace(Context context, boolean isShowProgress) {
		this.context = context;
		mApp = (BaseApplication) context.getApplicationContext();
		netConGetOrderTrace = new NetConGetOrderTrace(context, isShowProgress,
				null);
		isRun = true;
	}

	public void PostData(OrderModel orderModel, String order_id) {
		this.orderModel = orderModel;
		this.order_id = order_id;
		// The earlier worker is interrupted first so that two loops do not poll with the same
		// fields at once.
		DestroyThread();
		currentThread = new Thread(this);
		currentThread.start();
	}

	private void DestroyThread() {
		if (currentThread != null) {
			currentThread.interrupt();
			currentThread = null;
		}
	}

	/**
	 * The interval is configured in seconds, so 5 becomes 5000 ms. An interrupted sleep ends the
	 * loop, as does isRun turning false.
	 */
	@Override
	public void run() {
		// 按配置的刷新间隔轮询订单行程
		int time = mApp.getBaseSystemConfig().getUserAutoRefreshInterval()
				* 1000;
		// Starts at 0, so on the first round the gap below is the time since boot, and the request
		// runs unless the device booted less than one interval ago.
		long currentTime = 0;
		while (isRun) {
			try {
				Thread.sleep(time);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			// Skips the round when less than one interval has passed since the last request
			// finished, measured on the boot clock.
			if (Math.abs(currentTime
					- android.os.SystemClock.elapsedRealtime()) < time)
				continue;
			if (!isRun)
				break;
			try {
				if (netConGetOrderTrace != null) {
					// StopThread can null this field from another thread, hence the check before
					// each use.
					mCode = netConGetOrderTrace.PostDataSyn(orderModel, order_id);
				}
				if (netConGetOrderTrace != null) {
					isOrderStateChange = netConGetOrderTrace.isOrderStateChange();
				}
				// A request that throws skips this message, so the callback only sees rounds that
				// completed.
				mHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Taken after the request, so the interval counts from the end of one request.
			currentTime = android.os.SystemClock.elapsedRealtime();
		}
	}

	public interface onOrderStateCallback {
		public void onCallback(NetConnRefreshOrderTrace thread,
				OrderModel order_model, BaseNetConnection.ResponseCode mCode);
	}

	public void setStateCallback(onOrderStateCallback stateCallback) {
		this.stateCallback = stateCallback;
	}

	public void StopThread() {
		isRun = false;
		if (netConGetOrderTrace != null) {
			netConGetOrderTrace.StopThread();
			netConGetOrderTrace = null;
		}
		DestroyThread();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public boolean isOrderStateChange() {
		return isOrderStateChange;
	}

}
