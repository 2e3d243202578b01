/*
 * A ViewDragHelper drags the front child horizontally between 0 and minus the back child's width,
 * and on release settles it at either end. Every move of the front runs updateStatus, which
 * derives Close, Open or Swiping from the front's left edge and turns status changes into listener
 * calls. open and close move the front either animated, through smoothSlideViewTo and
 * computeScroll, or at once with an offset. onLayout keeps the front's offset across layout
 * passes.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose front (the last child) slides left to uncover the delete view behind it (the first
 * child) at its right edge. The listener hears the row start to open or close, move, open and
 * close.
 */
public class SwipeDeleteLayout extends FrameLayout {

	public enum Status {
		Close, Open, Swiping
	}

	public interface OnSwipeLayoutListener {
		void onClose(SwipeDeleteLayout mSwipeLayout);

		void onOpen(SwipeDeleteLayout mSwipeLayout);

		void onDraging(SwipeDeleteLayout mSwipeLayout);

		void onStartClose(SwipeDeleteLayout mSwipeLayout);

		void onStartOpen(SwipeDeleteLayout mSwipeLayout);
	}

	Status mStatus = Status.Close;
	OnSwipeLayoutListener mListener;
	boolean mForbidLeftSwipe = false;
	ViewDragHelper mDragHelper;

	public SwipeDeleteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, mCallback);
	}

	public void setSwipeLayoutListener(OnSwipeLayoutListener listener) {
		mListener = listener;
	}

	public Status getStatus() {
		return mStatus;
	}

	/** A forbidden row does not slide open under the finger; open and close still work. */
	public void forbidLeftSwipe(boolean forbid) {
		mForbidLeftSwipe = forbid;
	}

	public void open(boolean isSmooth) {
		moveFront(-getRange(), isSmooth);
	}

	public void close(boolean isSmooth) {
		moveFront(0, isSmooth);
	}

	private View getFront() {
		// With a single child, that child is the front and there is no back, so the range is 0.
		return getChildAt(getChildCount() - 1);
	}

	private View getBack() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	/** How far the front slides: the width of the delete view. */
	private int getRange() {
		View back = getBack();
		return back == null ? 0 : back.getMeasuredWidth();
	}

	private void moveFront(int left, boolean isSmooth) {
		View front = getFront();
		if (front == null) {
			return;
		}
		// smoothSlideViewTo returns false when the front is already at the target, which falls
		// through to a direct move of zero so that the status still updates.
		if (isSmooth && mDragHelper.smoothSlideViewTo(front, left, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			front.offsetLeftAndRight(left - front.getLeft());
			layoutBack();
			updateStatus();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View front = getFront();
		// The front's offset is read before super.onLayout puts every child back at its layout
		// position.
		int offset = front == null ? 0 : front.getLeft();
		super.onLayout(changed, left, top, right, bottom);
		// The delete view waits at the right edge, behind the front; an open front stays open.
		if (front != null) {
			// Offsetting by target minus current left sets an absolute left; e.g. with a back 120
			// px wide, an open front goes to -120.
			front.offsetLeftAndRight(mStatus == Status.Open ? -getRange() - front.getLeft() : offset - front.getLeft());
		}
		layoutBack();
	}

	private void layoutBack() {
		View back = getBack();
		if (back != null) {
			int backLeft = getWidth() - back.getMeasuredWidth();
			back.layout(backLeft, 0, getWidth(), back.getMeasuredHeight());
		}
	}

	private void updateStatus() {
		View front = getFront();
		Status last = mStatus;
		int left = front == null ? 0 : front.getLeft();
		// Exact comparison: only the two ends count as Close and Open, and every other left is
		// Swiping.
		if (left == 0) {
			mStatus = Status.Close;
		} else if (left == -getRange()) {
			mStatus = Status.Open;
		} else {
			mStatus = Status.Swiping;
		}
		if (mListener == null) {
			return;
		}
		mListener.onDraging(this);
		if (last != mStatus) {
			if (mStatus == Status.Close) {
				mListener.onClose(this);
			} else if (mStatus == Status.Open) {
				mListener.onOpen(this);
			} else if (last == Status.Close) {
				mListener.onStartOpen(this);
			} else {
				mListener.onStartClose(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the front can be grabbed, and not while the row is closed with swiping
			// forbidden; an open row can still be dragged shut.
			return child == getFront() && !(mForbidLeftSwipe && mStatus == Status.Close);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getRange();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Clamps to the range from minus the back's width to 0; e.g. with range 120, a drag to
			// -150 stops at -120 and one to 30 stops at 0.
			return Math.max(-getRange(), Math.min(0, left));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			updateStatus();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A fling to the left, or a front past half the range, opens the row.
			boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getRange() / 2);
			// E.g. with range 120, a release at rest at -70 opens because -70 is past -60; any
			// fling to the right closes.
			if (mDragHelper.settleCapturedViewAt(open ? -getRange() : 0, 0)) {
				ViewCompat.postInvalidateOnAnimation(SwipeDeleteLayout.this);
			}
		}
	};
}
