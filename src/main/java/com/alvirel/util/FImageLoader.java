/*
 * Thin wrapper over one xUtils BitmapUtils. The config methods set its defaults, and the display
 * overloads pass the view, URL and optional config straight through. The callback overload adapts
 * the app's three-method callback to the library's. onResume, onPause and onDestroy resume, pause
 * and cancel the loader's tasks, so they should be called from the matching activity lifecycle
 * methods.
 */
package com.alvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * The app's image loader: shows the picture of a URL in a view (an ImageView's image, the
 * background of any other view) or hands it to a callback, loading it in the background through
 * BitmapUtils, whose downloader BaseApplication sets.
 */
public class FImageLoader {

	/** How a picture is decoded: its bitmap config and whether it keeps its full size. */
	public static class FBitmapDisplayConfig extends BitmapDisplayConfig {
	}

	public interface BitmapLoadCallBack<T extends View> {
		void onLoadStarted(T container, String uri);

		void onLoadCompleted(T container, String uri, Bitmap bitmap);

		void onLoadFailed(T container, String uri, Drawable drawable);
	}

	/**
	 * One loader per instance; defaults set through the config methods apply only to this
	 * instance's displays.
	 */
	private BitmapUtils mBitmapUtils;

	public FImageLoader(Context context) {
		mBitmapUtils = new BitmapUtils(context);
	}

	/** Pictures decode with 8 bits a channel instead of the default RGB_565. */
	public void setBitmapConfig() {
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
	}

	public void configDefaultLoadingImage(int resId) {
		mBitmapUtils.configDefaultLoadingImage(resId);
	}

	public void configDefaultLoadFailedImage(int resId) {
		mBitmapUtils.configDefaultLoadFailedImage(resId);
	}

	public void display(View view, String url) {
		mBitmapUtils.display(view, url);
	}

	public void display(View view, String url, FBitmapDisplayConfig config) {
		mBitmapUtils.display(view, url, config, null);
	}

	public <T extends View> void display(T view, String url, BitmapLoadCallBack<T> callBack) {
		// Passes a null config, like the two-argument display.
		display(view, url, null, callBack);
	}

	/** With a null callBack the picture goes into the view. */
	public <T extends View> void display(T view, String url, FBitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		// Without a callback no adapter is made, and the library displays the picture into the
		// view itself.
		if (callBack == null) {
			mBitmapUtils.display(view, url, config, null);
			return;
		}
		// The adapter forwards each event with the same container and URI but drops the config and
		// the load source, so callers can't tell where the picture came from.
		mBitmapUtils.display(view, url, config, new com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<T>() {
			@Override
			public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
				callBack.onLoadStarted(container, uri);
			}

			@Override
			public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Nothing in this adapter sets the bitmap on the view, so showing it is left to
				// callBack.
				callBack.onLoadCompleted(container, uri, bitmap);
			}

			@Override
			public void onLoadFailed(T container, String uri, Drawable drawable) {
				callBack.onLoadFailed(container, uri, drawable);
			}
		});
	}

	public void onResume() {
		mBitmapUtils.resumeTasks();
	}

	public void onPause() {
		mBitmapUtils.pauseTasks();
	}

	/** Loads still running show nothing after this. */
	public void onDestroy() {
		mBitmapUtils.cancel();
	}
}
