/*
 * A pull-to-refresh list that pages results into a SearchHistoryListViewAdapter and tracks
 * CurrentPage for subclasses that fetch data in getData. Pulling down restarts at page 1 and
 * pulling up moves on one page. Fetched results come back through UpdateResult, which replaces or
 * appends rows and stops the refresh indicator.
 */
package com.alvirel.listview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alvirel.listview.HistoryViewPagerAdapter;
import com.alvirel.listview.SearchHistoryListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.List;

public class SearchBaseListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {

	public int AddressType;
	public SearchHistoryListViewAdapter mAdapter;
	public HistoryViewPagerAdapter pagerAdapter;
	protected int CurrentPage = 1;
	protected int pageSize = 30;

	public SearchBaseListView(Context context) {
		super(context);
		InitAdapter();
	}

	public SearchBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitAdapter();
	}

	/**
	 * Both constructors run this, so every instance gets its adapter, both pull directions and
	 * itself as the refresh listener.
	 */
	private void InitAdapter() {
		mAdapter = new SearchHistoryListViewAdapter(getContext(), this);
		setAdapter(mAdapter);
		setMode(PullToRefreshBase.Mode.BOTH);
		setOnRefreshListener(this);
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		CurrentPage = 1;
		if (mAdapter != null) {
			mAdapter.CleanState();
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉
		if (mAdapter.getDataSize() == 0) {
			CurrentPage = 1;
		} else {
			CurrentPage = CurrentPage + 1;
		}
		getData();
	}

	public void InitView(int AddressType, int type, int Style) {
		this.AddressType = AddressType;
		mAdapter.setType(type);
		mAdapter.setStyle(Style);
	}

	/**
	 * Empty hook; subclasses override it to fetch the page in CurrentPage.
	 */
	public void getData() {

	}

	public int getType() {
		return mAdapter.getType();
	}

	public void OnCallbackStopRefresh() {
		onRefreshComplete();
	}

	public void UpdateResult(List<SearchResultItem> lists) {
		// Page 1 replaces the existing rows and later pages append; with pageSize 30, page 2 adds
		// up to 30 rows below the first page.
		if (CurrentPage == 1) {
			mAdapter.CleanData();
		}
		mAdapter.addAll(lists);
		mAdapter.notifyDataSetChanged();
		// Requires pagerAdapter to be set, by a subclass constructor or by setPagerAdapter, before
		// results arrive.
		pagerAdapter.UpdateHistoryList(null);
		OnCallbackStopRefresh();
	}

	public void UpdateResult() {
		mAdapter.notifyDataSetChanged();
	}

	public void UpdateHistoryList(List<SearchResultItem> histroyLists) {
		pagerAdapter.UpdateHistoryList(histroyLists);
	}

	public void refreshCollectList() {
		pagerAdapter.refreshCollectList();
	}

	public void UpdateResultClear() {
		mAdapter.CleanData();
		mAdapter.notifyDataSetChanged();
		OnCallbackStopRefresh();
	}

	public void setPagerAdapter(HistoryViewPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public List<SearchResultItem> getDataList() {
		return mAdapter.getLists();
	}

	@Override
	public void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
	}
}
