/*
 * Clips the image to a rounded path in onDraw, then strokes the border over the edge of the clip.
 * The border attributes are read once, in the XML constructor. The code-only constructor keeps a
 * width of 0, white, and no corner radius, so it draws a plain circle with no border.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milanix.paotui.customer.R;

/**
 * ImageView that shows its image inside a circle, or inside a rounded square when border_coner
 * gives a corner radius, with a border of border_width in border_color around it.
 */
public class CircleImageView extends ImageView {

	int borderWidth = 0;
	int borderColor = 0xFFFFFFFF;
	int cornerRadius = 0;

	Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path mClipPath = new Path();
	RectF mRect = new RectF();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = array.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = array.getColor(R.styleable.CircleImageView_border_color, borderColor);
		cornerRadius = array.getDimensionPixelSize(R.styleable.CircleImageView_border_coner, 0);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rect is inset by half the border width so the stroke, which is centred on its path,
		// stays inside the view. A 4 px border on a 100 px view gives a rect from 2 to 98.
		float half = borderWidth / 2f;
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		// Without a corner radius, the radius is half the shorter side, which turns a square into
		// a circle: 96 by 96 gives 48.
		float radius = cornerRadius > 0 ? cornerRadius : Math.min(mRect.width(), mRect.height()) / 2f;
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(borderWidth);
			mBorderPaint.setColor(borderColor);
			canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
		}
	}
}
