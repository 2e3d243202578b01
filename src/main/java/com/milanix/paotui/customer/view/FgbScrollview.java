/*
 * ScrollView that can draw two horizontal divider lines near the current scroll position, and that
 * forwards every scroll change to an optional listener. The lines appear only when isShowLine is
 * true and the two-argument constructor has created the paint and read the spacing from resources.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.milanix.paotui.customer.R;

/**
 * 类名称：FgbScrollview<br>
 * 类描述：自定义ScrollView<br>
 */
public class FgbScrollview extends ScrollView {
	/**
	 * Spacing in pixels between the drawn lines; it is 100 until InitView loads the dimension.
	 */
	int height = 100;
	Paint mPaint;
	public boolean isShowLine = false;

	private boolean mIsCanScroll = false;

	public FgbScrollview(Context context) {
		super(context);
	}

	public FgbScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView();
	}

	/**
	 * 方法名称：InitView
	 * <p>
	 * 功能说明：初始化View
	 */
	private void InitView() {
		height = getResources().getDimensionPixelSize(R.dimen.feed_back_order_heigh);
		mPaint = new Paint();
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mPaint != null && isShowLine) {
			// Rounds scrollY down to a multiple of height, then moves one step further: with
			// height 100 and scrollY 250 this gives 300, so lines are drawn at y 300 and 400.
			int newIndex = getScrollY() / height;
			newIndex = (newIndex + 1) * height;
			canvas.drawLine(0, newIndex, getWidth(), newIndex + 1, mPaint);
			canvas.drawLine(0, newIndex + height, getWidth(), newIndex + height
					+ 1, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void canScroll(boolean flag) {
		mIsCanScroll = flag;
	}

	private onScrollChangeListener mScrollChangeListener;

	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollChangeListener(
			onScrollChangeListener onScrollListener) {
		this.mScrollChangeListener = onScrollListener;
	}

	/**
	 * 重写onScrollChanged
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass is called first, then the listener receives the same new and old offsets.
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollChangeListener != null) {
			mScrollChangeListener.onFgbScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * 滚动位置回调
	 */
	public interface onScrollChangeListener {
		void onFgbScrollChanged(int l, int t, int oldl, int oldt);
	}
}
