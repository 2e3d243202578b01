/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the downloader that
 * BitmapUtils uses unless another is set; reads http(s) URLs, local file paths and the app's
 * assets ("assets/NAME").
 */
package com.lidroid.xutils.bitmap.download;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownloader extends Downloader {

	@Override
	public void downloadToStream(String uri, OutputStream outputStream) throws IOException {
		InputStream in;
		HttpURLConnection conn = null;
		if (uri.startsWith("/")) {
			in = new FileInputStream(uri);
		} else if (uri.startsWith("assets/")) {
			in = getContext().getAssets().open(uri.substring("assets/".length()));
		} else {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() >= 300) {
				conn.disconnect();
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
			}
			in = conn.getInputStream();
		}
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, n);
			}
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
