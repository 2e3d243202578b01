/*
 * getPage builds pages lazily and caches them in a SparseArray by position, so the pager gets the
 * same DriverListView each time it asks; a page's relation is its position plus one.
 * instantiateItem adds a cached page back only if it has no parent, destroyItem removes it from
 * the pager, and onDestroy stops every page that was ever built.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import finals.view.FViewPager;

/**
 * The two pages of my drivers: page 0 lists the collected drivers (relation 1) and page 1 the
 * blocked ones (relation 2). A page loads its list when it is shown.
 */
public class MyDriverViewAdapter extends PagerAdapter {

	Context mContext;
	FViewPager mViewPager;
	SparseArray<DriverListView> mPages = new SparseArray<DriverListView>();

	public MyDriverViewAdapter(Context context) {
		mContext = context;
	}

	public void setViewPager(FViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DriverListView page = getPage(position);
		// A cached page may still be attached, and a view can't be added to a second parent, so it
		// is only added when it has none.
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Loads the first page of the list shown at this position again. */
	public void UpdateData(int position) {
		DriverListView page = getPage(position);
		page.onPullDownToRefresh(page);
	}

	/** Stops the pages' requests when the screen closes. */
	public void onDestroy() {
		// Only pages that were built are in the array, so pages never visited need no stopping.
		for (int i = 0; i < mPages.size(); i++) {
			mPages.valueAt(i).onDestory();
		}
	}

	private DriverListView getPage(int position) {
		DriverListView page = mPages.get(position);
		if (page == null) {
			page = new DriverListView(mContext);
			page.setRelation(position + 1);
			mPages.put(position, page);
			// The first page shows when the pager starts, which reports no page change for it.
			if (position == 0) {
				page.onPullDownToRefresh(page);
			}
		}
		return page;
	}
}
