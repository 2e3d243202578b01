/*
 * Shows a two-page pager with one tab view per page and keeps the selected tab in step with the
 * visible page. A tab click moves the pager to the matching page without animation. A page change
 * marks that tab selected and asks the adapter to update data for the new position. The tabs are
 * found by the resource names "item0" and "item1", and the adapter is released when the activity
 * is destroyed.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.MyDriverViewAdapter;

import finals.head.AppBar;
import finals.view.FViewPager;

public class MyDriverActivity extends BaseActivity implements View.OnClickListener {

	AppBar mAppBar;

	FViewPager mPager;

	MyDriverViewAdapter mAdapter;

	View[] functions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydriver_manager);
		InitView();
		InitData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("我的跑男");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);

		// The array length is the page count: index i is both the tab found under id "item" + i
		// and pager page i, so the layout must declare "item0" and "item1".
		functions = new View[2];
		for (int i = 0; i < functions.length; i++) {
			functions[i] = findViewById(getResources().getIdentifier("item" + i,
					"id", getPackageName()));
			functions[i].setOnClickListener(this);
		}

		mPager = (FViewPager) findViewById(R.id.mydriver_pager);
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setFunction(position);
				// The listener is attached before the adapter is assigned below, so the null check
				// covers a page change that arrives before then.
				if (mAdapter != null) {
					mAdapter.UpdateData(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		mPager.addOnPageChangeListener(onPageChangeListener);
		mAdapter = new MyDriverViewAdapter(this);
		mPager.setAdapter(mAdapter);
		mAdapter.setViewPager(mPager);
	}

	private void setFunction(int position) {
		for (int i = 0; i < functions.length; i++) {
			if (i == position) {
				functions[i].setSelected(true);
			} else {
				functions[i].setSelected(false);
			}
		}
	}

	private void InitData() {
		// The pager may already be on page 0, in which case onPageSelected may not fire, so the
		// tab state is set directly afterwards.
		mPager.setCurrentItem(0);
		setFunction(0);
	}

	@Override
	public void onClick(View v) {
		int select = getFunction(v);
		if (select != -1) {
			// Passing false skips the smooth scroll. A move to a different page still goes through
			// onPageSelected, which updates the tabs and the adapter.
			mPager.setCurrentItem(select, false);
		}
	}

	/**
	 * Matches the clicked view by identity against the tab array and returns its page index, or -1
	 * for any other view. For example, the second tab returns 1.
	 */
	int getFunction(View view) {
		int result = -1;
		for (int i = 0; i < functions.length; i++) {
			if (view == functions[i]) {
				result = i;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
		super.onDestroy();
	}
}
