/*
 * Debounces refreshes: each getData call cancels any pending run and schedules a new one 200 ms
 * later on the main thread, so a burst of calls yields one history update and one end of the
 * pull-to-refresh.
 */
package com.alvirel.listview.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvirel.listview.HistoryViewPagerAdapter;
import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.List;

public class GenGodeListView extends SearchBaseListView implements Runnable {

	Handler mHandler;

	public GenGodeListView(Context context, HistoryViewPagerAdapter pagerAdapter) {
		super(context);
		this.pagerAdapter = pagerAdapter;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void getData() {
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 200);
	}

	@Override
	public void run() {
		pagerAdapter.UpdateHistoryList(null);
		OnCallbackStopRefresh();
	}

	@Override
	public void UpdateResult(List<SearchResultItem> lists) {
		// Forcing page 1 makes every result set replace the rows instead of appending to them.
		CurrentPage = 1;
		super.UpdateResult(lists);
	}
}
