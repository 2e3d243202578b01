/*
 * Keeps a LinearLayout of tabs inside a horizontal scroller; notifyDataSetChanged rebuilds it from
 * the adapter's titles and the numbers stored by setRightNum, and selectTab marks one tab and
 * scrolls it to the centre. Selection comes from onPageSelected of the pager and from tab clicks,
 * which tell the listener and then call setCurrentItem. setViewPager must run before
 * notifyDataSetChanged or setCurrentItem. Subclasses change only the look of a tab through
 * createTab.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The tab of the
 * current page is selected; a click on a tab is told to the TabClickListener and then shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	public interface TabClickListener {
		/** Called before the pager moves, so the pager still shows the page that is left. */
		void onTabClick(int index);
	}

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private TabClickListener mTabClickListener;
	/**
	 * Numbers by tab index; they outlive rebuilds, so a number set before the tabs exist shows
	 * once they are built.
	 */
	private final SparseArray<String> mRightNums = new SparseArray<String>();

	private final OnClickListener mTabClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tab's position in the row is its page index.
			int index = mTabLayout.indexOfChild(view);
			if (mTabClickListener != null) {
				mTabClickListener.onTabClick(index);
			}
			setCurrentItem(index);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the row to the full width when the tabs are narrower, so the weight-1 tabs
		// share the spare width.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabClickListener(TabClickListener listener) {
		mTabClickListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Passing the pager already attached does nothing, so this listener is never added twice.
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

	/** The view of one tab. */
	protected TextView createTab(Context context) {
		TextView tab = new TextView(context);
		tab.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tab.setPadding(padding, 0, padding, 0);
		return tab;
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = createTab(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// The bare title is kept in the tag so showTitle can rebuild the text whenever the
			// number changes; a null title becomes empty.
			tab.setTag(title == null ? "" : title);
			showTitle(tab, mRightNums.get(i));
			tab.setOnClickListener(mTabClick);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(mViewPager.getCurrentItem());
	}

	/** Shows num after the title of tab index; an empty num shows the title alone. */
	public void setRightNum(int index, String num) {
		mRightNums.put(index, num);
		// For an index with no tab yet the number is only stored, and the next rebuild shows it.
		if (index < mTabLayout.getChildCount()) {
			showTitle((TextView) mTabLayout.getChildAt(index), num);
		}
	}

	private static void showTitle(TextView tab, String num) {
		CharSequence title = (CharSequence) tab.getTag();
		// Title "Open" with num "3" shows "Open(3)"; a null or empty num shows "Open".
		tab.setText(TextUtils.isEmpty(num) ? title : title + "(" + num + ")");
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Selects the tab directly as well as through the pager's onPageSelected callback.
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// Centres the tab: a 400 px view and a 100 px tab starting at 500 give 500 - (400
				// - 100) / 2 = 350; smoothScrollTo keeps the value within the scroll range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
