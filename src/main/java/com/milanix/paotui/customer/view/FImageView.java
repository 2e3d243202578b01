/*
 * Image that grows taller while dragged down and animates back to its laid-out height on release.
 * onDraw records the starting height once, and touch moves set the layout height from the drag
 * distance. Release starts a Scroller, whose values computeScroll applies through UpdateHeight.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * 类名称：FImageView<br>
 * 类描述：下拉时拉伸高度、松手后弹回的图片<br>
 */
public class FImageView extends ImageView {

	int height = 0, maxHeight = 0;;
	float startY;
	Scroller mScroller;

	public FImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (height == 0) {
			height = getHeight();
			// The cap is 2.4 times the original height, so 200 px allows up to 480 px.
			maxHeight = (int) (height * 2.4F);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 弹回原来的高度
			mScroller.startScroll(0, getLayoutParams().height, 0,
					height - getLayoutParams().height, 300);
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			setWidth(event);
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			UpdateHeight(mScroller.getCurrY());
			invalidate();
		}
	}

	// 设置图片的高度
	private void setWidth(MotionEvent event) {
		// The drag distance is added to the original height: 200 px plus a 150 px drag gives 350,
		// and a 400 px drag gives 600, which UpdateHeight clamps to 480.
		int next = (int) (height + (event.getY() - startY));
		UpdateHeight(next);
	}

	public void UpdateHeight(int next) {
		if (next < height) {
			next = height;
		} else if (next > maxHeight) {
			next = maxHeight;
		}
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		mLayoutParams.height = next;
		setLayoutParams(mLayoutParams);
	}
}
