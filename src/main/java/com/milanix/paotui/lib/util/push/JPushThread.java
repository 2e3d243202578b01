/*
 * Registers the push alias and tags through the JPush SDK for each PushThread retry pass, and
 * handles the asynchronous result. The callback always releases the loop's latch. On success it
 * ends the retry loop and notifies the request callback; otherwise it broadcasts an error tip.
 * Tips go out as a CONNECTION broadcast scoped to the app package.
 */
package com.milanix.paotui.lib.util.push;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送服务注册类
 */

public class JPushThread extends PushThread{

	public JPushThread(BaseApplication mApp) {
		super(mApp);
	}

	@Override
	protected void setAliasAndTags(String aliasString, String cityString){
		// The single tag is the city read from the app's location bean when this runs.
		HashSet<String> hashSet = new HashSet<>();
		hashSet.add(mApp.getLocationBean().getCity());
		TagAliasCallback tagAliasCallback=new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String tags, Set<String> hashset) {

				String regiString = "";
				try {
					regiString = JPushInterface.getRegistrationID(mApp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("Finals", "极光ID："+regiString);
				// Counting down lets run() stop waiting before its 10-second timeout, and clearing
				// the field keeps it from being counted down twice.
				if(mCountDownLatch != null){
					mCountDownLatch.countDown();
				}
				mCountDownLatch = null;

				// A result arriving after StopThread or setRegistSuccess only releases the latch.
				if(!isStart){
					return;
				}
				// Code 0 is success: clearing isStart ends run() at its next check, and the
				// callback receives response code 1.
				if(responseCode == 0){
					HideErrorMessage();

					isStart = false;
					if(fRequestCallBack != null){
						BaseNetConnection.ResponseCode code = new BaseNetConnection.ResponseCode(1,"注册完毕");
						fRequestCallBack.onSuccess(JPushThread.this,code);
					}

				}else {
					ShowErrorMessage(responseCode);
					if(responseCode == 6002){

					}else if(responseCode == 6005){
						// 6005 also asks for a fresh position on the main thread; any non-zero
						// code is retried after the loop's 30-second sleep.
						RequestLocation();
					}

				}


			}
		};

		JPushInterface.setAliasAndTags(mApp,aliasString,hashSet,tagAliasCallback);
	}

	@Override
	protected void ShowErrorMessage(int msg) {
		// -1 gives the starting tip and 0 the retry tip; any other code is shown inside the
		// failure text.
		String tips_result = "连接推送服务器失败("+msg+")，请在列表中抢单";
		if(msg == 0){
			tips_result = "重新连接推送服务器";
		}else if(msg == -1){
			tips_result = "开始连接推送服务器";
		}

		Intent intent = new Intent();
		intent.setAction("cn.jpush.android.intent.CONNECTION");
		intent.addCategory(mApp.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, tips_result);
		mApp.sendBroadcast(intent);
	}

	@Override
	protected void HideErrorMessage() {
		Intent intent = new Intent();
		intent.setAction("cn.jpush.android.intent.CONNECTION");
		intent.addCategory(mApp.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
		mApp.sendBroadcast(intent);

	}
}
