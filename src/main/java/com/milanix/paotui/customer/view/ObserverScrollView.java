/*
 * Scroll view that passes every scroll change to one optional listener. Once it is scrolled past
 * the banner child's height, it clips drawing so nothing is painted in a strip as tall as the
 * goodsview_frame child at the top of the visible window.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.milanix.paotui.customer.R;

/**
 * @ClassName: ObserverScrollView
 * @Description:(滚动，监听).
 */

public class ObserverScrollView extends ScrollView {
	private View goodsview_frame;
	private View banner;

	public interface OnScrollChangedListener {
		void setonScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public ObserverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 监听滚动
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 通过接口回调 参数返回监听距离
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.setonScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * 赋值接口
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		mOnScrollChangedListener = onScrollChangedListener;
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore keep the clip from reaching later drawing on the same canvas.
		canvas.save();
		// Clipping needs both children found in onFinishInflate. For example, with a 200 banner, a
		// 50 frame and scrollY 300, drawing starts at y 350, so the top 50 visible pixels are not
		// drawn.
		if (goodsview_frame != null && banner != null) {
			float startHeight = banner.getHeight();
			float ScrollY = getScrollY();
			float diffHeight = goodsview_frame.getHeight() + ScrollY;
			// 滚过 banner 后只绘制 goodsview_frame 下方的区域
			if (ScrollY >= startHeight)
				canvas.clipRect(0, diffHeight, getWidth(), getHeight() + diffHeight);
		}
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		goodsview_frame = findViewById(R.id.goodsview_frame);
		banner = findViewById(R.id.banner);
	}
}
