/*
 * Thin subclass of the subsampling scale view that adds setImageBitmap. It wraps the bitmap in an
 * ImageSource, so callers can set a bitmap the way they would on an ImageView.
 */
package com.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Image view that the user can zoom and pan, shown a bitmap like an ImageView.
 */
public class FScaleImageView extends SubsamplingScaleImageView {

	public FScaleImageView(Context context) {
		super(context);
	}

	public FScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bitmap) {
		setImage(ImageSource.bitmap(bitmap));
	}
}
