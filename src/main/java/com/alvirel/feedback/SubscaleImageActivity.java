/*
 * Full-screen zoomable viewer for one feedback image whose URL arrives in the "FeedbackImg" extra.
 * BitmapUtils downloads the image while a progress dialog shows. The finished bitmap is handed to
 * SubsamplingScaleImageView as an ImageSource. Tapping the image closes the screen. onDestroy
 * dismisses the dialog and cancels BitmapUtils work.
 */
package com.alvirel.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvirel.network.http.FProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;

public class SubscaleImageActivity extends BaseActivity implements
		View.OnClickListener {

	private SubsamplingScaleImageView imageView;
	BitmapUtils mBitmapUtils;
	FProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaleview);
		InitView();
		// InitView must run first, because InitData loads into imageView.
		InitData();
	}

	private void InitView() {
		imageView = (SubsamplingScaleImageView) findViewById(com.garreria.yuyintest.R.id.imageView);
		imageView.setOnClickListener(this);
	}

	private void InitData() {
		mProgressDialog = new FProgressDialog(this);
		ImageUrl = getIntent().getStringExtra("FeedbackImg");
		mBitmapUtils = new BitmapUtils(this);
		// The callback sets the bitmap on the view itself through ImageSource instead of leaving
		// display to BitmapUtils.
		mBitmapUtils.display(imageView, ImageUrl,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadStarted(View container, String uri,
							BitmapDisplayConfig config) {
						// Shown when loading starts and dismissed on both completion and failure.
						mProgressDialog.show();
						super.onLoadStarted(container, uri, config);
					}

					@Override
					public void onLoadCompleted(View view, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						imageView.setImage(ImageSource.bitmap(bitmap));
						mProgressDialog.dismiss();
					}

					@Override
					public void onLoadFailed(View view, String uri,
							Drawable drawable) {
						// On failure the dialog closes and the view stays empty. The user can
						// still tap to leave.
						mProgressDialog.dismiss();

					}
				});
	}

	String ImageUrl;

	@Override
	public void onClick(View view) {
		if (view.equals(imageView)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and cleared, and BitmapUtils is cancelled, before the activity
		// is torn down.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mBitmapUtils != null) {
			mBitmapUtils.cancel();
		}
		super.onDestroy();
	}
}
