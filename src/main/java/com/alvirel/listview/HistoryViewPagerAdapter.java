package com.alvirel.listview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvirel.listview.base.GenGodeListView;
import com.alvirel.listview.base.SearchBaseListView;
import com.alvirel.listview.base.SearchHistoryListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a HistoryList: the places near the chosen point (0), the address history (1) and
 * the collected addresses (2). Each page is built once, kept in lists and reused.
 */
public class HistoryViewPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	static final int PAGE_NEARBY = 0;
	static final int PAGE_HISTORY = 1;
	static final int PAGE_COLLECT = 2;

	Context mContext;
	HistoryList mHistoryList;
	SparseArray<SearchBaseListView> lists;
	List<SearchResultItem> locaList;

	public HistoryViewPagerAdapter(Context context, HistoryList historyList) {
		mContext = context;
		mHistoryList = historyList;
		lists = new SparseArray<SearchBaseListView>();
		locaList = new ArrayList<SearchResultItem>();
		// Null slots give the page count before any page is built.
		for (int i = 0; i < 3; i++) {
			lists.put(i, null);
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SearchBaseListView root = lists.get(position);
		if (root == null) {
			if (position == PAGE_NEARBY) {
				root = new GenGodeListView(mContext, this);
				root.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				root.InitView(0, 0, 1);
				// Places handed to UpdateLocation before this page existed.
				root.UpdateResult(locaList);
			} else if (position == PAGE_HISTORY) {
				root = new SearchHistoryListView(mContext, this);
				root.InitView(1, 1, 1);
			} else {
				root = new SearchHistoryListView(mContext, this);
				root.InitView(4, 2, 1);
			}
			ListView listView = root.getRefreshableView();
			listView.setVerticalScrollBarEnabled(false);
			root.setOnItemClickListener(this);
			lists.put(position, root);
		}
		container.addView(root, 0);
		return root;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches: the page stays in lists for instantiateItem.
		if (lists.get(position) != null) {
			container.removeView(lists.get(position));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mHistoryList != null && mHistoryList.mItemClickListener != null) {
			mHistoryList.mItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	/** Shows the places near the chosen point, or keeps them until the page is built. */
	public void UpdateLocation(List<SearchResultItem> mData) {
		SearchBaseListView listView = lists.get(PAGE_NEARBY);
		if (listView != null) {
			listView.UpdateResult(mData);
		} else {
			locaList.clear();
			if (mData != null) {
				locaList.addAll(mData);
			}
		}
	}

	/** Reloads the collected addresses. */
	public void refreshCollectList() {
		SearchBaseListView listView = lists.get(PAGE_COLLECT);
		if (listView != null) {
			listView.getData();
		}
	}

	/**
	 * Marks the entries of the other pages that are collected addresses (type 4 in mData, or in
	 * the collect page when mData is null) as type 4 with the collected entry's label; all other
	 * entries become type 1.
	 */
	public void UpdateHistoryList(List<SearchResultItem> mData) {
		if (mData == null) {
			SearchBaseListView collectListView = lists.get(PAGE_COLLECT);
			if (collectListView != null) {
				mData = collectListView.getDataList();
			}
		}
		if (mData == null) {
			return;
		}
		for (int p = 0; p < lists.size(); p++) {
			SearchBaseListView listView = lists.valueAt(p);
			if (listView == null || listView.AddressType == 4) {
				continue;
			}
			List<SearchResultItem> localDatas = listView.getDataList();
			for (int i = 0; i < localDatas.size(); i++) {
				localDatas.get(i).setAddressType(1);
			}
			for (int i = 0; i < mData.size(); i++) {
				SearchResultItem collected = mData.get(i);
				if (collected.getAddressType() != 4) {
					continue;
				}
				for (int j = 0; j < localDatas.size(); j++) {
					SearchResultItem item = localDatas.get(j);
					if (TextUtils.equals(collected.getAddressTitle(), item.getAddressTitle())
							&& TextUtils.equals(collected.getAdressNote(), item.getAdressNote())) {
						item.setAddressType(4);
						if (!TextUtils.isEmpty(collected.getAddressLabel())) {
							item.setAddressLabel(collected.getAddressLabel());
						}
					}
				}
			}
			listView.UpdateResult();
		}
	}

	public void onDestroy() {
		for (int i = 0; i < lists.size(); i++) {
			SearchBaseListView listView = lists.valueAt(i);
			if (listView != null) {
				listView.onDestroy();
			}
		}
	}
}
