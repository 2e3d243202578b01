/*
 * Shows a zoomable image loaded from the "ImageUrl" intent extra, with a progress dialog while it
 * loads. Tapping the image closes the screen. onDestroy dismisses the dialog and releases the
 * image loader.
 */
package com.dramenia.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alvirel.chat.R;
import com.alvirel.util.FImageLoader;
import com.scale.FScaleImageView;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;

public class SubscaleImageActivity extends BaseActivity implements View.OnClickListener{
	private FScaleImageView iamgeView;
	BaseProgressDialog baseProgressDialog;
	
	FImageLoader fImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaleview);
		InitView();
		InitData();
	}
	
	private void InitView() {
		iamgeView = (FScaleImageView) findViewById(R.id.imageView);
		iamgeView.setOnClickListener(this);
	}

	String  ImageUrl;
	
	private void InitData() {
		baseProgressDialog = new BaseProgressDialog(this, "正在加载...");
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		fImageLoader = new FImageLoader(this);
		// The callback shows the dialog when loading starts and dismisses it on both success and
		// failure. On success the bitmap is also set on the view directly.
		fImageLoader.display(iamgeView,ImageUrl, new FImageLoader.BitmapLoadCallBack<View>() {

			@Override
			public void onLoadStarted(View container, String uri) {
				baseProgressDialog.show();
			}

			@Override
			public void onLoadCompleted(View view, String arg1, Bitmap loadedImage) {
				iamgeView.setImageBitmap(loadedImage);
				baseProgressDialog.dismiss();
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				baseProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A tap on the image closes the viewer.
		if(v.equals(iamgeView)){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed and nulled, and the loader released, before super.onDestroy, so
		// neither outlives the activity.
		if(baseProgressDialog!=null){
			baseProgressDialog.dismiss();
			baseProgressDialog = null;
		}
		if(fImageLoader!=null){
			fImageLoader.onDestroy();
		}
		super.onDestroy();
	}
}
