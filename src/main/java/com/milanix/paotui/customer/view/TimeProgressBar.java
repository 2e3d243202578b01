/*
 * Draws a single orange bar at full height that grows outward from the centre in proportion to
 * progress divided by max.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;

public class TimeProgressBar extends View {

	// 画笔
	private Paint mPaint;
	// 进度条进度
	private int progress;
	// 进度条最大进度
	private int max = 100;

	public TimeProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public TimeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TimeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	/**
	 * Synchronized with onDraw, and invalidates so the new value is drawn.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * Doesn't invalidate, so a new max appears only on the next redraw.
	 */
	public void setMaxProgress(int max) {
		this.max = max;
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: progress 30, max 100, width 200 gives scale 0.3, bar width 60, left 70, right
		// 130; progress above max is clamped to full width.
		float scale = (float) progress / max;
		if (scale > 1) {
			scale = 1f;
		}
		int width = (int) (getWidth() * scale);
		int left = getWidth() / 2 - width / 2;
		int right = getWidth() / 2 + width / 2;
		Rect rect = new Rect(left, 0, right, getHeight());
		canvas.drawRect(rect, mPaint);
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getContext().getResources()
				.getColor(R.color.orange));
	}

}
