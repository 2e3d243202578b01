package com.milanix.paotui.customer.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.Utility;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Background loop that asks JPush to register this user's alias and city tag until a call succeeds
 * or StopThread is called. In each round with the network up, it arms a latch, sends the request
 * and waits up to five seconds for gotResult, then sleeps eight seconds before retrying. Status
 * changes go out as connection-change broadcasts. mCountDownLatch is the shared handle that
 * gotResult and StopThread count down to cut a wait short.
 */
public class PushThread extends Thread implements TagAliasCallback {

	CountDownLatch mCountDownLatch;
	
	Handler mHandler;
	public boolean isStart = true;
	BaseApplication mApp;
	
	public PushThread(BaseApplication app){
		mApp = app;
		isStart = true;
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void run() {
		
		ShowErrorMessage(-1);
		boolean first = true;
		while(isStart)
		{
			if(mCountDownLatch != null)
				mCountDownLatch.countDown();
			mCountDownLatch = null;
			   
			// The alias is the user id prefixed with u_, so user 42 gives u_42; the tag set holds
			// only the current city.
			String alias = "u_" + mApp.getUUserId();
	        
	        HashSet<String> tag  = new HashSet<String>();
	        tag.add(mApp.getLocationBean().getCity());
	        
	        if(Utility.isNetworkConnected(mApp) && isStart)
	        {
	        	if(mCountDownLatch != null)
	        		mCountDownLatch.countDown();
	        	mCountDownLatch = new CountDownLatch(1);
		        
		        // The first attempt was already announced by ShowErrorMessage(-1) in run, so only
		        // retries broadcast the reconnect message (code 0).
		        if(!first)
		        {
		        	ShowErrorMessage(0);
		        }
		        else
		        	first = false;
		        
		        JPushInterface.setAliasAndTags(mApp.getApplicationContext(), alias,tag, this);
		        
		        try {
		        	CountDownLatch latch = mCountDownLatch;
		        	if(latch != null)
		        		latch.await(5,TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					mCountDownLatch = null;
				}
	        }
	        
	        if(isStart)
				try {
					PushThread.sleep(8000);
				} catch (InterruptedException e) {
				}
		
		}
	}
	
	public void StopThread(){
		
		isStart = false;
		if(mCountDownLatch != null)
    		mCountDownLatch.countDown();
		mCountDownLatch = null;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		
		if(mCountDownLatch != null)
    		mCountDownLatch.countDown();
		
		mCountDownLatch = null;
		
		if(isStart)
		{
			// Code 0 hides the error display and stops the loop. Any other code is broadcast and
			// the loop keeps retrying; 6005 also asks the application for a new position.
			if (code != 0) {
				ShowErrorMessage(code);
				//出现6005时重新请求定位
				if(code == 6005)
				{
					RequestLocation();
				}
	        }else
	        {
	        	HideErrorMessage();
			    isStart = false;
	        }
		}		
	}
	
   private void ShowErrorMessage(int code){
	   
	   String strc = "\u8fde\u63a5\u63a8\u9001\u670d\u52a1\u5668\u9519\u8bef\uff1a" + code;
	   if(code == 0)
		   strc = "\u91cd\u65b0\u8fde\u63a5\u63a8\u9001\u670d\u52a1\u5668";
	   else if(code == -1)
		   strc = "\u5f00\u59cb\u8fde\u63a5\u63a8\u9001\u670d\u52a1\u5668";
		   
	   
	   Intent intent = new Intent();
	   intent.setAction(JPushInterface.ACTION_CONNECTION_CHANGE);
	   intent.addCategory(mApp.getPackageName());
	   intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	     
	   intent.putExtra(JPushInterface.EXTRA_MESSAGE, strc);
	   mApp.sendBroadcast(intent);
   }
   
   private void HideErrorMessage(){
		   
	   Intent intent = new Intent();
	   intent.setAction(JPushInterface.ACTION_CONNECTION_CHANGE);
	   intent.addCategory(mApp.getPackageName());
	   intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
	   mApp.sendBroadcast(intent);
   }
   
   private void RequestLocation() {
		
		// Posted to the main looper, so RequestPostion runs on the UI thread, not on this worker
		// thread.
		mHandler.post(new Runnable() {

	    	@Override
	    	public void run() {
	    		mApp.RequestPostion();
	    	}
	    });
		
	}
}
