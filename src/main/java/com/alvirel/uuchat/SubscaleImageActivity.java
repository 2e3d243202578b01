/*
 * Downloads one image from the URL in the "ImageUrl" intent extra and shows it full screen in a
 * zoomable view, and a tap on the image closes the screen. onCreate sets the layout, makes the
 * window full screen, wires the view and then starts the load. The load callback shows a progress
 * dialog when the load starts, and closes it on success or failure. On success it also hands the
 * bitmap to the view. onDestroy closes the dialog and cancels outstanding loads.
 */
package com.alvirel.uuchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvirel.uuchat.view.FinalsChatProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.milanix.paotui.worker.R;

/**
 * 底图展示
 */


public class SubscaleImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Comes from the "ImageUrl" extra and is null when the intent does not carry it.
	 */
	String ImageUrl;
	private SubsamplingScaleImageView imageView;
	BitmapUtils mBitmapUtils;
	FinalsChatProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaleview);
		InitWindows();
		// InitView must run before InitData, because the load and its callback both use imageView.
		InitView();
		InitData();
	}

	private void InitWindows() {
		Window window = getWindow();
		// Hides the status bar for the whole window.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void InitView() {
		imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(this);
	}

	private void InitData() {
		mProgressDialog = new FinalsChatProgressDialog(SubscaleImageActivity.this);
		// The back key can cancel the dialog, but a tap outside it cannot.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		mBitmapUtils = new BitmapUtils(SubscaleImageActivity.this);
		// The callback takes the result itself instead of letting BitmapUtils set it, because the
		// zoomable view is fed through ImageSource.
		mBitmapUtils.display(imageView, ImageUrl, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
				if(mProgressDialog!= null){
					mProgressDialog.show();
				}
				super.onLoadStarted(container, uri, config);
			}
			@Override
			public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// SubsamplingScaleImageView takes an ImageSource, so the bitmap is wrapped rather
				// than set as a drawable.
				imageView.setImage(ImageSource.bitmap(bitmap));
				if(mProgressDialog!= null){
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				// On failure the view is left empty and only the dialog is closed.
				if(mProgressDialog!= null){
					mProgressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Only imageView registers this listener, so any tap on the image finishes the activity.
		if (view.equals(imageView)) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			// Nulling the field makes a callback that arrives late skip its dialog calls through
			// their null checks.
			mProgressDialog= null;
		}
		if(mBitmapUtils != null){
			// Stops loads still pending for this BitmapUtils instance, so no callback updates a
			// destroyed screen.
			mBitmapUtils.cancel();
		}
		super.onDestroy();
	}
}
