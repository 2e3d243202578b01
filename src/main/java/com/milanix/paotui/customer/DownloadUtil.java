/*
 * Chooses the map marker icon for a city from its price rule, caching the remote icon as a PNG in
 * the app's files directory. The file is named by the MD5 of the icon URL. When the cached file is
 * missing, the first call starts a background download and returns the built-in icon. Later calls
 * load the icon from the file once the download has finished. The class acts as its own download
 * callback, and mHandler tracks the one in-flight download. mHandler is set when a download starts
 * and cleared on success, failure or StopDownload, so only one download runs at a time.
 */
package com.milanix.paotui.customer;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.MD5Utils;

import java.io.File;

public class DownloadUtil extends RequestCallBack<File>{

	BaseApplication mApp;
	HttpUtils http ;
	
	/**
	 * Non-null while a download is running, which blocks a second download from starting, even one
	 * for another URL.
	 */
	HttpHandler<File> mHandler;
	
	public DownloadUtil(BaseApplication mApp) {
		super();
		this.mApp = mApp;
		http = new HttpUtils();
	}
	/**
	 * 获取动态图标
	 */
	public BitmapDescriptor getBitmapDescriptor(String city,String county,int cityID){
		BitmapDescriptor resultBitmapDescriptor = null;
		BaseAppConfig mAppConfig = mApp.getBaseAppConfig();
		PriceRuleItem mPriceRuleItem = null;
		// A non-zero cityID takes precedence, and 0 means look the rule up by city and county
		// names.
		if(cityID != 0){
			mPriceRuleItem = mAppConfig.getPriceRuleItem(String.valueOf(cityID));
		}else{
			mPriceRuleItem = mAppConfig.getPriceRuleItem(city, county);
		}
		String urlString = mPriceRuleItem.getUserFirstDriverIcon();
		// No icon is configured for this rule, so the built-in drawable is used.
		if(TextUtils.isEmpty(urlString)){
			resultBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_004);
		}else{
			File mFile = getFilePath(urlString);
			if(mFile == null){
				Log.e("Finals","文件创建失败");
			}else if(!mFile.exists() && mHandler == null){
				Log.e("Finals","图标不存在，下载图标");
				try {
					mHandler = http.download(urlString,
							mFile.getAbsolutePath(),
						    true,true,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(mFile.exists()){
				try {
					resultBitmapDescriptor = BitmapDescriptorFactory.fromPath(mFile.getAbsolutePath());
				} catch (Exception e) {
					// A file that cannot be decoded is deleted, so the next call downloads it
					// again.
					if(mFile.exists()){
						mFile.delete();
					}
					e.printStackTrace();
				}
			}else{
				// The file is missing but mHandler is set, so a download is still running.
				Log.e("Finals","文件还在下载中");
			}
		}
		// Every path that produced no icon falls back to the default, so the method never returns
		// null.
		if(resultBitmapDescriptor == null){
			resultBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_004);
		}
		return resultBitmapDescriptor;
	}
	/**
	 * 根据url获取文件路径
	 */
	private File getFilePath(String urlString){
		File downloadFile = null;
		File rootFile = mApp.getFilesDir();
		try {
			// Hashing the URL gives the same file for the same URL, and a changed icon URL gets a
			// new file.
			downloadFile = new File(rootFile,MD5Utils.string2MD5(urlString)+".png");
		} catch (Exception e) {
			Log.e("Finals","获取目录失败");
			e.printStackTrace();
		}
		return downloadFile;	
	}
	/**
	 * 停止下载
	 */
	public void StopDownload(){
		if(mHandler != null){
			// Cancelling and clearing the handle lets the next getBitmapDescriptor call start a
			// fresh download.
			mHandler.cancel();
			mHandler = null;
		}
	}
	@Override
	public void onFailure(HttpException exception, String msg) {
		// Clearing the handle lets the next call retry, since the file may not exist after a
		// failure.
		mHandler = null;
	}
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		mHandler = null;
	}
}
