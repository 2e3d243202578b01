/*
 * Stand-in for XListView (me.maxwin, not served by any registry): a ListView that calls its
 * listener's onRefresh when it is pulled down from its top by more than a header's height and let
 * go, and onLoadMore likewise from its bottom when loading more is enabled. It holds one header
 * row of its own, the refresh header, empty while no refresh shows, so the adapter's items start at
 * position 1.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE_DP = 60;

	private IXListViewListener mListener;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The refresh header stays an empty frame, whereas XListView's header shows the pull
		// arrow, hint text and progress while pulling and refreshing.
		addHeaderView(new FrameLayout(context), null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	/** Ends a refresh, so that the next pull starts another. */
	public void stopRefresh() {
		mRefreshing = false;
	}

	private boolean atTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float distance = mDownY < 0 ? 0 : ev.getY() - mDownY;
			float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			mDownY = -1;
			if (mListener != null && !mRefreshing) {
				if (distance > needed && atTop()) {
					mRefreshing = true;
					mListener.onRefresh();
				} else if (-distance > needed && mPullLoadEnable && atBottom()) {
					mListener.onLoadMore();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
