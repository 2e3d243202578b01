/*
 * Checks for an app update through the Baidu auto-update SDK, then downloads and installs it.
 * CheckUpdate stores the SDK's answer asynchronously, and CanUpdate reports whether an answer with
 * update info has arrived. StartDownload passes that stored info to the download, so it belongs
 * after CanUpdate returns true. Progress goes out as local broadcasts with action
 * "com.alvirel.app.update" and a "Progress" extra. A finished download starts the install and
 * exits the app; a failure shows a toast and exits two seconds later.
 */
package com.alvirel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.Utility;

public class ThridUpdateTools {
	
	Context mContext;
	AppUpdateInfo mAppUpdateInfo;
	AppUpdateInfoForInstall mAppUpdateInfoForInstall = null;
	BaseApplication mApp;
	LocalBroadcastManager mLocalBroadcastManager = null;
	Handler mHandler = null;
	
	public ThridUpdateTools(Context context) {
		mContext = context;
		mApp = Utility.getBaseApplication(mContext);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	public void CheckUpdate(){
		CPCheckUpdateCallback cpCheckUpdateCallback = new CPCheckUpdateCallback() {

			@Override
			public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
				// Until this callback runs, CanUpdate returns false.
				mAppUpdateInfo = appUpdateInfo;
				mAppUpdateInfoForInstall = appUpdateInfoForInstall;
			}

		};
		BDAutoUpdateSDK.cpUpdateCheck(mContext, cpCheckUpdateCallback,true);
	}

	public boolean CanUpdate(){
		if(mAppUpdateInfo != null){
			return true;
		}
		return false;
	}
	
	public void StartDownload(){
		BDAutoUpdateSDK.cpUpdateDownload(mContext, mAppUpdateInfo, new CPUpdateDownloadCallback() {
			
			@Override
			public void onStop() {
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onPercent(int percent, long rcvLen, long fileSize) {
				Intent intent = new Intent("com.alvirel.app.update");
				intent.putExtra("Progress", percent);
				if(mLocalBroadcastManager != null)
					mLocalBroadcastManager.sendBroadcast(intent);
			}

			@Override
			public void onFail(Throwable t, String response) {
				String errorMsg = t != null ? t.getMessage() : "";
				if(TextUtils.isEmpty(errorMsg)){
					errorMsg = "未知错误";
				}
				Utility.toastGolbalMsg(mContext, errorMsg);
				// Removing first keeps only one exit pending even if onFail fires more than once.
				mHandler.removeCallbacks(mClose);
				mHandler.postDelayed(mClose, 2000);
			}
			
			@Override
			public void onDownloadComplete(String target) {
				if(TextUtils.isEmpty(target)){
				}
				// If the SDK install throws, the file is opened as an APK through ACTION_VIEW with
				// a file URI; NEW_TASK lets this start from a Context that is not an Activity. The
				// app exits after either path, whether or not the install started.
				try {
					BDAutoUpdateSDK.cpUpdateInstall(mContext, target);
				} catch (Exception e) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri u = Uri.parse("file://" + target);
					i.setDataAndType(u,"application/vnd.android.package-archive");
					try {
						mContext.startActivity(i);
					} catch (Exception e2) {
						e2.printStackTrace();
						Utility.toastGolbalMsg(mContext, "从第三方SDK更新失败，请从应用商店下载更新");
					}
					e.printStackTrace();
				}
				if(mApp != null){
					mApp.exit();
				}
			}
		});
	}
	
	/**
	 * Posted by the download failure path; exits through BaseApplication when one was found.
	 */
	Runnable mClose = new Runnable() {
		@Override
		public void run() {
			if(mApp != null){
				mApp.exit();
			}
		}
	};
	
	public void onDestory(){
		
	}
}
