package com.alvirel.listview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alvirel.listview.base.SearchBaseListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;

import finals.view.FViewPager;

import java.util.List;

/**
 * Address lists of the address pages under three tabs (nearby, history, collected); a tap on a
 * row goes to the listener set with setOnItemClickListener.
 */
public class HistoryList extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	View[] items;
	FViewPager mViewPager;
	HistoryViewPagerAdapter mAdapter;
	AdapterView.OnItemClickListener mItemClickListener;

	public HistoryList(Context context) {
		super(context);
		InitView(context);
	}

	public HistoryList(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.listview_history_and_fav, this, true);
		mViewPager = (FViewPager) findViewById(R.id.history_viewpager);
		if (isInEditMode()) {
			return;
		}
		mAdapter = new HistoryViewPagerAdapter(context, this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);
		items = new View[mAdapter.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = findViewById(getResources().getIdentifier("item" + i, "id",
					getContext().getPackageName()));
			items[i].setOnClickListener(this);
		}
		setFunction(0);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public SparseArray<SearchBaseListView> getAllListView() {
		return mAdapter.lists;
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public void UpdateLocation(List<SearchResultItem> lists) {
		mAdapter.UpdateLocation(lists);
	}

	public void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < items.length; i++) {
			if (v == items[i]) {
				mViewPager.setCurrentItem(i);
				break;
			}
		}
	}

	private void setFunction(int select) {
		for (int i = 0; i < items.length; i++) {
			items[i].setSelected(i == select);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setFunction(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
