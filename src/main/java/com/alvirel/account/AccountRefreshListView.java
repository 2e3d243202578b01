/*
 * Wraps a PinnedSectionListView in the pull-to-refresh base, which builds the list through
 * createRefreshableView and asks isReadyForPullStart and isReadyForPullEnd whether a pull may
 * begin at either end. setAdapter and setOnItemClickListener pass straight through to the inner
 * list.
 */
package com.alvirel.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh list of the account detail screen; its list pins the section headers.
 */
public class AccountRefreshListView extends PullToRefreshBase<PinnedSectionListView> {

	public AccountRefreshListView(Context context) {
		super(context);
	}

	public AccountRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
		// the layout's id stays with this view
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		PinnedSectionListView list = getRefreshableView();
		// An empty list, or one not laid out yet, counts as being at both ends, so a pull is
		// allowed.
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		// The list is at its top only when row 0 is the first shown and its top edge is not above
		// the top padding, so a list scrolled by even one pixel is not ready.
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		PinnedSectionListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// This mirrors the start check: the last adapter row must be shown and its bottom must sit
		// within the bottom padding.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
