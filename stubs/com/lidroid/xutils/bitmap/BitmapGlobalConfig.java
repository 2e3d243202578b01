/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): what all BitmapUtils
 * share: the downloader, the memory cache of decoded bitmaps and the loading threads.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.lidroid.xutils.bitmap.download.DefaultDownloader;
import com.lidroid.xutils.bitmap.download.Downloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapGlobalConfig {
	private static final Map<String, BitmapGlobalConfig> INSTANCES = new HashMap<String, BitmapGlobalConfig>();

	private Downloader downloader = new DefaultDownloader();
	private Context context;
	public final ExecutorService executor = Executors.newFixedThreadPool(3);
	public final LruCache<String, Bitmap> memoryCache;

	private BitmapGlobalConfig() {
		// The cache holds an eighth of the heap, counted in bitmap bytes, so a 64 MB heap gives 8
		// MB; xUtils starts from a fixed 4 MB unless it is configured otherwise.
		int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** One config per disk cache path; the path names the shared config, no files are written. */
	public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
		String key = diskCachePath == null ? "" : diskCachePath;
		BitmapGlobalConfig config = INSTANCES.get(key);
		if (config == null) {
			config = new BitmapGlobalConfig();
			INSTANCES.put(key, config);
		}
		config.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return config;
	}

	public Downloader getDownloader() {
		downloader.setContext(context);
		return downloader;
	}

	public void setDownloader(Downloader downloader) {
		if (downloader != null) {
			this.downloader = downloader;
		}
	}
}
