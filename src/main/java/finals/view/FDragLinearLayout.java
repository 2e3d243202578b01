/*
 * A layout that resizes its own layout-params height between MinHeight and MaxHeight as the finger
 * drags, then animates to one of those bounds on release. Touch events are not received directly:
 * a caller must forward them to onTouchView. Moves change the height at once, and release starts a
 * Scroller whose Y value computeScroll copies into the height each frame. When the animation
 * lands, DragCallback.onDragBack reports 0 for the minimum and 1 for any other end height. Scroll
 * toggles between the two bounds from outside.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.milanix.paotui.customer.R;

public class FDragLinearLayout extends LinearLayout {

	Scroller mScroller;
	protected int MinHeight = 0;
	protected int MaxHeight = 100;
	protected int MinHeight_1, MinHeight_2;
	float startY = 0;
	/**
	 * Holds the Y delta of the latest ACTION_MOVE, not a time; its sign picks the release target.
	 */
	public float duration = 0;
	DragCallback dragCallback;

	public FDragLinearLayout(Context context) {
		super(context);
		InitData(context);
	}

	public FDragLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		MinHeight_1 = getResources().getDimensionPixelSize(R.dimen.quick_enter_min_height_1);
		MinHeight_2 = getResources().getDimensionPixelSize(R.dimen.quick_enter_min_height_2);
		MinHeight = MinHeight_1;
		MaxHeight = getResources().getDimensionPixelSize(R.dimen.quick_enter_max_height);
	}

	public DragCallback getDragCallback() {
		return dragCallback;
	}

	public void setDragCallback(DragCallback dragCallback) {
		this.dragCallback = dragCallback;
	}

	private void startScroll(int start, int end) {
		// Only the Y track is read; X is given the same values just to satisfy the Scroller call.
		mScroller.startScroll(start, start, end - start, end - start, 200);
		postInvalidate();
	}

	private void StopScroll() {
		mScroller.abortAnimation();// 强制停止滚动
	}

	@Override
	public void computeScroll() {
		// 是否完成了移动
		if (mScroller.computeScrollOffset()) {
			// 获取到当前的Y坐标，更新自身高度
			UpdateHeight(mScroller.getCurrY());
			// Scroller returns true once more on the call where it finishes, with current equal to
			// final, so the callback fires on that last frame.
			if (mScroller.getCurrY() == mScroller.getFinalY()) {
				if (mScroller.getCurrY() == MinHeight) {// 高度最小了
					if (dragCallback != null)
						dragCallback.onDragBack(0);// 触发关闭事件
				} else {// 高度最大
					if (dragCallback != null)
						dragCallback.onDragBack(1);// 触发打开事件
				}
			}
			postInvalidate();
		}
	}

	/**
	 * The parameter is a target height in pixels, clamped to [MinHeight, MaxHeight]; layout params
	 * must already exist, so the view must be in a parent.
	 */
	public void UpdateHeight(int duration) {
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		if (duration < MinHeight)
			duration = MinHeight;
		else if (duration > MaxHeight)
			duration = MaxHeight;
		mLayoutParams.height = duration;
		setLayoutParams(mLayoutParams);
	}

	@Override
	protected void onAttachedToWindow() {
		StopScroll();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Leaves the layout collapsed, so it starts at the minimum if it is attached again.
		UpdateHeight(MinHeight);
		super.onDetachedFromWindow();
	}

	public boolean onTouchView(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 手指按下
			startY = event.getRawY();// 需要获取手指放下点为原点
			duration = 0;
			StopScroll();// 停止移动
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only the last move's direction counts; if that move was zero, no animation starts
			// and the height stays where the finger left it.
			if (duration > 0) {// 如果向下滑动了距离需要回弹到MinHeight
				startScroll(getLayoutParams().height, MinHeight);
			} else if (duration < 0) {
				startScroll(getLayoutParams().height, MaxHeight);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getRawY();
			duration = y - startY;// 计算偏移
			startY = y;// 更新原点
			// Finger moving down gives a positive delta and shrinks the view: height 300 with a
			// 20px downward move gives 280, clamped afterwards.
			int d = (int) (getHeight() - duration);
			UpdateHeight(d);
			break;
		}
		return true;
	}

	public void setMinHeight(int value) {
		MinHeight = value;
	}

	public void Scroll() {
		// Compares the laid-out height, so a call made before layout, when it is 0, expands unless
		// MinHeight is 0.
		if (getHeight() == MinHeight) {
			startScroll(getHeight(), MaxHeight);
		} else
			startScroll(getHeight(), MinHeight);
	}

}
