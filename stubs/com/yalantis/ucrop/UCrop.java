/*
 * Stand-in for uCrop (com.yalantis, not served by any registry), in the one-argument form of the
 * app's fork: the picture at the source Uri is cropped in place by UCropActivity.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
	static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
	static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
	static final String EXTRA_MAX_X = "com.yalantis.ucrop.MaxSizeX";
	static final String EXTRA_MAX_Y = "com.yalantis.ucrop.MaxSizeY";

	private final Intent intent = new Intent();

	private UCrop(Uri source) {
		intent.setData(source);
	}

	public static UCrop of(Uri source) {
		return new UCrop(source);
	}

	public UCrop withAspectRatio(float x, float y) {
		intent.putExtra(EXTRA_ASPECT_X, x);
		intent.putExtra(EXTRA_ASPECT_Y, y);
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		intent.putExtra(EXTRA_MAX_X, width);
		intent.putExtra(EXTRA_MAX_Y, height);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		intent.setClass(activity, UCropActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
