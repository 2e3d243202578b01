/*
 * Shows a full-screen promotional image taken from the application's activity index config, scaled
 * to the screen width, with close, share and tap-through actions. onCreate binds the views, reads
 * the display width, creates the image loader and auth helper and shows or hides the share button
 * from config, then loads the image as the content view's background. Tapping the image opens a
 * web page for the configured URL, and this activity finishes once that page returns. Sharing
 * reuses the loaded bitmap, or loads the image again if no bitmap is stored yet.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.alvirel.dialog.FirstIndexShareDialog;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class HangZhouActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	View closeView;
	View content;
	ScrollView scrollView;
	FirstIndexShareDialog shareDialog;
	View shareView;
	FAuthUtil mAuthUtil = null;
	FImageLoader fImageLoader = null;
	/**
	 * Fallback width, kept only if reading the display metrics throws.
	 */
	private int ScreenWidth = 1920;

	/**
	 * Stored by either load callback; shareImage uses it to avoid a second load.
	 */
	Bitmap resultBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hangzhou);
		// Order matters: InitData toggles shareView, so views must be bound first, and the load
		// callback scales by ScreenWidth, so the window width must be read before GetBitmap.
		InitView();
		InitWindow();
		InitData(savedInstanceState);
		GetBitmap();
	}

	private void InitView() {
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);
		shareView = findViewById(com.alvirel.chat.R.id.share);
		shareView.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(com.alvirel.chat.R.id.scrollview);
		content = findViewById(com.alvirel.chat.R.id.content);
		content.setOnClickListener(this);
	}

	private void InitWindow() {
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);
			ScreenWidth = outMetrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitData(Bundle savedInstanceState) {
		fImageLoader = new FImageLoader(this);
		mAuthUtil = new FAuthUtil(this, null);
		mAuthUtil.InitData();
		// A value of 1 shows the share button; any other value hides it.
		if (mApplication.getBaseUserInfoConfig().getActivityIndexBean()
				.getStartupPageShowShare() == 1) {
			if (shareView != null) {
				shareView.setVisibility(View.VISIBLE);
			}
		} else {
			if (shareView != null) {
				shareView.setVisibility(View.GONE);
			}
		}
	}

	private void GetBitmap() {
		if (fImageLoader != null) {
			fImageLoader.display(content, mApplication
					.getBaseUserInfoConfig().getActivityIndexBean()
					.getStartupPageImg(),
					new FImageLoader.BitmapLoadCallBack<View>() {

						@Override
						public void onLoadStarted(View container, String uri) {
						}

						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onLoadCompleted(View view, String arg1,
								Bitmap mBitmap) {
							// The view's height is set to the scaled height before the bitmap
							// becomes its background, so the background fills a view with the
							// image's aspect ratio.
							extracted(mBitmap);
							resultBitmap = mBitmap;
							view.setBackgroundDrawable(new BitmapDrawable(
									mBitmap));
						}

						// Scales the content height so the image fills the screen width
						private void extracted(Bitmap mBitmap) {
							if (mBitmap != null) {
								try {
									float width = mBitmap.getWidth();
									float height = mBitmap.getHeight();
									// width is a float, so the division keeps fractions; for
									// example a 1080 px screen and a 720x1280 image give 1.5 *
									// 1280 = 1920 px.
									float newHeight = (ScreenWidth / width)
											* height;
									content.getLayoutParams().height = (int) newHeight;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		if (mAuthUtil != null) {
			mAuthUtil.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(content)) {
			// 跳转

			Intent intent = new Intent(this, WebViewtActivity.class);
			intent.putExtra("title", "");
			String uString = FormatUtile.getFormateString(mApplication
					.getBaseUserInfoConfig().getActivityIndexBean()
					.getStartupPageUrl(), mApplication,"");
			intent.putExtra("url", uString);
			// The request code is not checked on return; onActivityResult finishes for any code.
			startActivityForResult(intent, 1);

		} else if (view.equals(closeView)) {
			finish();
		} else if (view.equals(shareView)) {
			shareDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen whatever the request or result code, so leaving the web page also
		// leaves this page.
		finish();
	}

	private void shareDialog() {
		// Created on first use and reused for later taps.
		if (shareDialog == null) {
			shareDialog = new FirstIndexShareDialog(this);
		}
		shareDialog.show();
	}

	/**
	 * type is passed unchanged to the auth helper; a null resultBitmap triggers a fresh load
	 * before sharing.
	 */
	public void shareImage(final int type) {
		if (resultBitmap != null) {
			mAuthUtil.shareImage(resultBitmap, "", type, null);
		} else {
			if (fImageLoader != null) {
				// Unlike the first load, this callback does not resize or set the background; it
				// only stores the bitmap and shares it, or shows a toast on failure.
				fImageLoader.display(content, mApplication
						.getBaseUserInfoConfig().getActivityIndexBean()
						.getStartupPageImg(),
						new FImageLoader.BitmapLoadCallBack<View>() {

							@Override
							public void onLoadStarted(View container, String uri) {
							}

							@Override
							public void onLoadFailed(View arg0, String arg1,
									Drawable arg2) {
								Utility.toastGolbalMsg(HangZhouActivity.this, "获取分享图片失败");
							}

							@Override
							public void onLoadCompleted(View arg0, String arg1,
									Bitmap arg2) {
								resultBitmap = arg2;
								mAuthUtil.shareImage(resultBitmap,
										"", type, null);
							}
						});
			} else {
				// Without a loader no image can be fetched, so the same failure toast is shown.
				Utility.toastGolbalMsg(HangZhouActivity.this, "获取分享图片失败");
			}
		}
	}
}
