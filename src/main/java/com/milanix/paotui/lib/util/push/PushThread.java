/*
 * Runs a background loop that keeps registering the push alias and tags until isStart is cleared.
 * On each pass with a network connection it creates a one-count latch, calls the subclass's
 * setAliasAndTags, and waits up to 10 seconds for the subclass callback to count the latch down.
 * It then sleeps 30 seconds and repeats. StopThread, a success result or setRegistSuccess ends the
 * loop through the shared isStart flag.
 */
package com.milanix.paotui.lib.util.push;

import android.os.Handler;
import android.os.Looper;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.acom.BaseAppFunction;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 推送服务类
 */

abstract public class PushThread extends Thread{

	protected CountDownLatch mCountDownLatch;
	protected BaseApplication mApp;
	/**
	 * Read by this loop and by the SDK callback, and written by JPushUtil. Clearing it ends the
	 * loop.
	 */
	public boolean isStart = true;
	protected Handler mHandler;

	protected NetConnectionThread.FRequestCallBack fRequestCallBack;
	public PushThread(BaseApplication mApp)
	{
		this.mApp = mApp;
		isStart = true;
		// Bound to the main looper so RequestLocation's work runs on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void run() {
		boolean first = true;
		ShowErrorMessage(-1);
		while(isStart){

			if(mCountDownLatch != null)
			{
				mCountDownLatch.countDown();
				mCountDownLatch = null;
			}
			// The alias is the user ID with a u_ prefix; user 42 gives u_42.
			String aliasString = "u_"+mApp.getBaseUserConfig().getUUserId();
			String cityString = mApp.getLocationBean().getCity();
			if(Utility.isNetworkConnected(mApp)&&isStart){

				if(mCountDownLatch != null)
				{
					mCountDownLatch.countDown();
				}
				// Any leftover latch is released before it is replaced, so no waiter stays
				// blocked.
				mCountDownLatch = new CountDownLatch(1);
				if(!first){
					ShowErrorMessage(0);
				}

				setAliasAndTags(aliasString,cityString);
				try {

					CountDownLatch latch = mCountDownLatch;
					if(latch!=null){
						// A timeout is not treated as failure: the pass falls through to the sleep
						// and retries.
						latch.await(10, TimeUnit.SECONDS);
					}

				} catch (InterruptedException e) {
					mCountDownLatch = null;
				}
			}
			if(isStart){
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
				}
			}
			first = false;
		}
	}

	public void StopThread(){
		isStart = false;
		if(mHandler!=null)
		{
			mHandler.removeCallbacksAndMessages(null);
		}
		// Interrupting cuts short the sleep, so the loop sees isStart is false without waiting out
		// the 30 seconds.
		interrupt();
		if(mCountDownLatch != null)
		{
			mCountDownLatch.countDown();
		}
		mCountDownLatch = null;
	}

	protected void RequestLocation(){
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				BaseAppFunction baseApplicationFunction = mApp.getBaseAppFunction();
				if(baseApplicationFunction!=null)
				{
					baseApplicationFunction.RequestPostion();
				}
			}
		};
		mHandler.post(runnable);
	}

	public void setFRequestCallBack(NetConnectionThread.FRequestCallBack fRequestCallBack) {
		this.fRequestCallBack = fRequestCallBack;
	}

	protected abstract void setAliasAndTags(String aliasString, String cityString);

	protected abstract void ShowErrorMessage(int msg);

	protected abstract void HideErrorMessage();
}
