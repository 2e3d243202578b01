/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): loads images from URLs on
 * background threads through the global downloader, decodes them, keeps them in a memory cache
 * and shows them in a view (an ImageView's image, any other view's background) or hands them to a
 * callback, on the main thread. A view shows only the image of the last URL asked for it.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final BitmapGlobalConfig globalConfig;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private final Map<View, String> requested = new WeakHashMap<View, String>();
	private final List<Runnable> pausedTasks = new ArrayList<Runnable>();
	private volatile boolean cancelled;
	private boolean paused;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.globalConfig = BitmapGlobalConfig.getInstance(context, "");
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapDisplayConfig displayConfig = config != null ? config : defaultConfig;
		if (config != null) {
			if (config.getLoadingDrawable() == null) {
				config.setLoadingDrawable(defaultConfig.getLoadingDrawable());
			}
			if (config.getLoadFailedDrawable() == null) {
				config.setLoadFailedDrawable(defaultConfig.getLoadFailedDrawable());
			}
		}
		requested.put(container, uri);
		if (callBack != null) {
			callBack.onLoadStarted(container, uri, displayConfig);
		} else if (displayConfig.getLoadingDrawable() != null) {
			show(container, displayConfig.getLoadingDrawable());
		}
		if (TextUtils.isEmpty(uri)) {
			failed(container, uri, displayConfig, callBack);
			return;
		}
		final String key = uri + "#" + displayConfig.getBitmapConfig() + "#" + displayConfig.isShowOriginal();
		// Only a memory cache is looked up. xUtils also keeps downloaded images in a disk cache,
		// which this stub lacks, so a bitmap dropped from memory is downloaded again.
		Bitmap cached = globalConfig.memoryCache.get(key);
		if (cached != null) {
			completed(container, uri, cached, displayConfig, callBack, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					globalConfig.getDownloader().downloadToStream(uri, out);
					bitmap = decode(out.toByteArray(), displayConfig);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					globalConfig.memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled || !uri.equals(requested.get(container))) {
							return;
						}
						if (result != null) {
							completed(container, uri, result, displayConfig, callBack, BitmapLoadFrom.URI);
						} else {
							failed(container, uri, displayConfig, callBack);
						}
					}
				});
			}
		};
		synchronized (pausedTasks) {
			if (paused) {
				pausedTasks.add(task);
				return;
			}
		}
		globalConfig.executor.execute(task);
	}

	private Bitmap decode(byte[] data, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config.getBitmapConfig();
		if (!config.isShowOriginal()) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int sample = 1;
			while (options.outWidth / (sample * 2) >= metrics.widthPixels
					&& options.outHeight / (sample * 2) >= metrics.heightPixels) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack, BitmapLoadFrom from) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private <T extends View> void failed(T container, String uri, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
		} else if (config.getLoadFailedDrawable() != null) {
			show(container, config.getLoadFailedDrawable());
		}
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** Loads asked for from now on wait until resumeTasks. */
	public void pauseTasks() {
		synchronized (pausedTasks) {
			paused = true;
		}
	}

	public void resumeTasks() {
		List<Runnable> tasks;
		synchronized (pausedTasks) {
			paused = false;
			tasks = new ArrayList<Runnable>(pausedTasks);
			pausedTasks.clear();
		}
		for (Runnable task : tasks) {
			globalConfig.executor.execute(task);
		}
	}

	/** No view is changed and no callback called by this object's loads after this. */
	public void cancel() {
		cancelled = true;
		synchronized (pausedTasks) {
			pausedTasks.clear();
		}
	}
}
