/*
 * Serves a fixed list of views to a ViewPager, one page per view; a null list gives no pages.
 */
package com.milanix.paotui.customer.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of prebuilt views, one a reward; each page's key is its view.
 */
public class RewardDialogAdapter extends PagerAdapter {

	List<View> mContainer;

	public RewardDialogAdapter(List<View> mContainer) {
		this.mContainer = mContainer;
	}

	@Override
	public int getCount() {
		return mContainer == null ? 0 : mContainer.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mContainer.get(position);
		// A view may still sit in another parent; it is detached first because a view can have
		// only one parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
