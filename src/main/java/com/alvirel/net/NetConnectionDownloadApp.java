/*
 * Downloads the update package from the update URL held in the system config into apk.apk under
 * the download folder. It also rebroadcasts each progress value over the app-local broadcast bus
 * and still passes the value on to the base class.
 */
package com.alvirel.net;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FileUtils;

import java.io.File;

/**
 * 下载服务器的更新安装包
 * 
 * 
 */
public class NetConnectionDownloadApp extends NetConnectionThread
{
	
	/**
	 * Obtained once in the constructor and reused for every progress broadcast, so no lookup is
	 * repeated per update.
	 */
	LocalBroadcastManager mLocalBroadcastManager;
	
	public NetConnectionDownloadApp(Context mContext,
			FRequestCallBack mCallback)
	{
		super(mContext, false, false, "请稍后。。。", mCallback);
		mLocalBroadcastManager=LocalBroadcastManager.getInstance(mContext);
	}

	@Override
	public void PostData()
	{
		File mFile = new File(FileUtils.getDownloadFile(mContext),
				"apk.apk");
		super.PostData(mApplication.getBaseSystemConfig().getUpdateUrl(), 0,
				null, 2, null, mFile.getAbsolutePath());
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		//发送一个下载数据的进度
		Intent mIntent=new Intent("com.alvirel.app.update");
		// Only the first progress value is forwarded; any further values in the same call are not
		// broadcast.
		mIntent.putExtra("Progress", values[0].intValue());
		// Receivers must register for action com.alvirel.app.update and read the int extra
		// Progress.
		if (mLocalBroadcastManager != null)
		{
			mLocalBroadcastManager.sendBroadcast(mIntent);
		}
		super.onProgressUpdate(values);
	}
}
