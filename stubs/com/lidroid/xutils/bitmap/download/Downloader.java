/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): fetches the bytes of an
 * image for BitmapUtils.
 */
package com.lidroid.xutils.bitmap.download;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Downloader {

	private Context context;

	/** The application whose assets an "assets/" URI names. */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Writes the resource at uri to outputStream; throws when it can't be had. */
	public abstract void downloadToStream(String uri, OutputStream outputStream) throws IOException;
}
