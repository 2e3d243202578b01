/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the callbacks of a
 * request, called on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Only onLoading, onSuccess and onFailure; xUtils's RequestCallBack also has onStart and
 * onCancelled hooks.
 */
public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/** Progress of a download: bytes received of total (-1 when the length is unknown). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
