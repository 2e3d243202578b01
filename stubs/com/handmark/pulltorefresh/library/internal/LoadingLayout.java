/*
 * Stand-in for the pull-to-refresh library of com.handmark (not served by any registry): the header or
 * footer that a PullToRefreshBase shows while it is pulled and while it refreshes.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

	/** 0: text only; any other value also shows a spinner while refreshing. */
	public static int AnimType = 0;

	private static final int CONTENT_HEIGHT_DP = 60;

	private final boolean mHeader;
	private final TextView mLabel;
	private final ProgressBar mProgress;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mHeader = header;
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(GONE);
		int size = getContentSize() / 2;
		inner.addView(mProgress, new LinearLayout.LayoutParams(size, size));
		mLabel = new TextView(context);
		inner.addView(mLabel);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, getContentSize(),
				header ? Gravity.BOTTOM : Gravity.TOP));
		reset();
	}

	/** Height at which a release starts a refresh, and the height shown while refreshing. */
	public int getContentSize() {
		// A fixed 60 dp rounded to whole pixels, so 60 × 1.5 + 0.5 = 90.5 gives 90 px at density
		// 1.5; the library's layout returns the measured size of its inner content instead.
		return (int) (CONTENT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void pullToRefresh() {
		mProgress.setVisibility(GONE);
		mLabel.setText(mHeader ? "下拉刷新" : "上拉加载更多");
	}

	public void releaseToRefresh() {
		mLabel.setText(mHeader ? "松开刷新" : "松开加载更多");
	}

	public void refreshing() {
		mProgress.setVisibility(AnimType != 0 ? VISIBLE : GONE);
		mLabel.setText("正在载入...");
	}

	public void reset() {
		pullToRefresh();
	}
}
