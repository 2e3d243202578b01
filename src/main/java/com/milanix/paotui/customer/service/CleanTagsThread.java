package com.milanix.paotui.customer.service;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocks the calling thread for at most two seconds while a JPush setAlias request runs. CleanTags
 * arms a one-count latch, sends the request with itself as callback and waits. gotResult or Stop
 * counts the latch down to end the wait early, and the finally block drops the latch afterwards.
 */
public class CleanTagsThread implements TagAliasCallback {
	
	Context context;
	public CleanTagsThread(Context con){
		context = con;
	}
	public void CleanTags(){
		
		isStop = false;
        try {
        	InitCountDownLatch();
        	JPushInterface.setAlias(context, "", this);
        	StartWait();
        } catch (Exception e) {
        }finally
        {
        	StopWait();
        }
        isStop = true;
 
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		StopWait();
	}
	
	boolean isStop = false;
	
	public void Stop(){
		StopWait();
	}

	CountDownLatch mCountDownLatch;
	
	/**
	 * Releases any earlier waiter first, so two waits never share one latch.
	 */
	public void InitCountDownLatch()
	{
		StopWait();
		mCountDownLatch = new CountDownLatch(1);
	}
	
	private void StartWait()
	{
		try {
			mCountDownLatch.await(2,TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			mCountDownLatch = null;
		}
	}
	
	private void StopWait()
	{
		if(mCountDownLatch != null)
			mCountDownLatch.countDown();
		mCountDownLatch = null;
	}
}
