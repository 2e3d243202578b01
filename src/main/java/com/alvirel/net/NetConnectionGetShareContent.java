/*
 * Downloads share content for an order into a file the caller supplies, showing a progress
 * message. PostData formats the URL with the app and order ID and passes the file's absolute path
 * to the base PostData. The getters let the callback recover the file, order and packet type.
 */
package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;

import java.io.File;

public class NetConnectionGetShareContent extends NetConnectionThread {

	String orderIDString;
	File cacheFile;
	/**
	 * The default "2" holds only until PostData replaces it.
	 */
	String PacketType = "2";
	public NetConnectionGetShareContent(Context mContext,FRequestCallBack mCallback){
		super(mContext,true,true,"正在获取图片，请稍候...",mCallback);
	}
	
	public void PostData(String url,String OrderID,String PacketType,File cacheFile){
		String baseUrl = FormatUtile.getFormateString(url,mApplication,OrderID);
		this.cacheFile = cacheFile;
		this.orderIDString = OrderID;
		this.PacketType = PacketType;
		super.PostData(baseUrl, 0,null, 2, null, cacheFile.getAbsolutePath());
	}

	public File getCacheFile() {
		return cacheFile;
	}

	public String getOrderIDString() {
		return orderIDString;
	}

	public String getPacketType() {
		return PacketType;
	}
	
}
