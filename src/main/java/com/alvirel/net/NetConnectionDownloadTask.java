/*
 * Generic download request that saves a URL to a caller-chosen file and exposes a caller-supplied
 * request type together with the base class's cacheFile.
 */
package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.NetConnectionThread;

import java.io.File;

public class NetConnectionDownloadTask extends NetConnectionThread
{
	int requestType;
	public NetConnectionDownloadTask(Context mContext, FRequestCallBack mCallback,int requestType)
	{
		super(mContext, false, false, "", mCallback);
		this.requestType=requestType;
	}

	/**
	 * The file must be non-null, because its absolute path is taken right away; only that path
	 * reaches the base request.
	 */
	public void PostData(String url,File file)
	{
		super.PostData(url, 0,
				null, 2, null, file.getAbsolutePath());
	}

	public String getDownloadFile()
	{
		return cacheFile;
	}

	public int getRequestType()
	{
		return requestType;
	}
}
