/*
 * Builds one ImageView per page of the attached ViewPager and keeps their selected state in step
 * with the pager through its page-change callbacks. setViewPager registers this as listener and
 * rebuilds. notifyDataSetChanged must run again after the page count changes, and setIsCustomImage
 * takes effect only at the next rebuild. Only onPageSelected does work; the scroll callbacks are
 * empty.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A centred row of icons, one per page of a ViewPager; the icon of the current page is selected.
 * With a custom image the icons are the adapter's (an IconPagerAdapter), otherwise plain dots.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private boolean mIsCustomImage;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setIsCustomImage(boolean isCustomImage) {
		mIsCustomImage = isCustomImage;
	}

	public void setViewPager(ViewPager viewPager) {
		// Passing the pager already attached does nothing, so this listener is never added twice;
		// viewPager must not be null.
		if (mViewPager == viewPager) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		// setViewPager must have run first, since the pager is read here.
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// 3 dp on each side, so neighbouring icons sit 6 dp apart; at density 2 each margin is 6
		// px.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			// Falls back to a dot when custom images are off or the adapter does not implement
			// IconPagerAdapter.
			if (mIsCustomImage && adapter instanceof IconPagerAdapter) {
				icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
			} else {
				// A fresh drawable per icon, so the selected state of one icon does not show on
				// another.
				icon.setImageDrawable(dot());
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			addView(icon, params);
		}
		// New icons start unselected, so the pager's current page is marked here.
		onPageSelected(mViewPager.getCurrentItem());
	}

	private StateListDrawable dot() {
		// 6 dp across; a StateListDrawable takes the first matching state, and the empty set
		// matches any state, so it is added last.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		StateListDrawable dot = new StateListDrawable();
		dot.addState(new int[] { android.R.attr.state_selected }, oval(Color.WHITE, size));
		dot.addState(new int[0], oval(Color.GRAY, size));
		return dot;
	}

	private static ShapeDrawable oval(int color, int size) {
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		oval.getPaint().setColor(color);
		oval.setIntrinsicWidth(size);
		oval.setIntrinsicHeight(size);
		return oval;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
