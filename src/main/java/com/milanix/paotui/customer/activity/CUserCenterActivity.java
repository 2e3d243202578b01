/*
 * Shows a screen of swipeable cards over a background image, one card per string in a fixed list
 * of ten. onCreate creates the image loader and mList, InitView binds the header and pager views,
 * and getData passes the list through temporaryData into InitData. InitData inflates every card up
 * front into mContainer, configures the pager, hands the same list to UserCenterPageAdapter and
 * then attaches the indicator. The adapter serves those pre-inflated views, and its page titles
 * come from the outer mList. The back view finishes the activity, and onDestroy releases the
 * loader before the superclass.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.ZoomOutPageTransformer;
import com.viewpagerindicator.CouponTabPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CUserCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private View backView;
	private TextView titleTextView;
	private View moreView;

	private ViewPager viewpager;
	private CouponTabPagerIndicator indicator;

	/**
	 * Pre-inflated card views, one per entry passed to InitData; the adapter keeps a reference to
	 * this same list, so pages are never inflated lazily.
	 */
	private ArrayList<View> mContainer = new ArrayList<View>();
	private UserCenterPageAdapter mAdapter;

	private FImageLoader fImageLoader;
	private ImageView backgroundImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuser_center);
		fImageLoader = new FImageLoader(this);
		// Must exist before getData runs, because InitData clears and refills this list and the
		// adapter's page titles read from it.
		mList = new ArrayList<String>();

		InitView();
		getData();
	}

	private void InitView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("会员权益");
		moreView = findViewById(R.id.more);
		moreView.setVisibility(View.GONE);

		viewpager = (ViewPager) findViewById(R.id.rights_viewpager);
		indicator = (CouponTabPagerIndicator) findViewById(R.id.rights_indicator);
		backgroundImageView=(ImageView)findViewById(R.id.background_img);
		String UrlString = "assets/" + "vips_interests_bg.png";
		if (fImageLoader != null) {
			fImageLoader.display(backgroundImageView, UrlString);
		}
	}

	private void getData() {
		temporaryData();
	}

	private void temporaryData() {
		List<String> lists = new ArrayList<String>();
		lists.add("第一张");
		lists.add("第二张");
		lists.add("第三张");
		lists.add("第四张");
		lists.add("第五张");
		lists.add("第六张");
		lists.add("第七张");
		lists.add("第八张");
		lists.add("第九张");
		lists.add("第十张");
		InitData(lists);
	}

	List<String> mList;

	/**
	 * The parameter shadows the field: the field is refilled from it while the loop reads the
	 * parameter. Each string becomes one inflated card whose background image is loaded through
	 * fImageLoader and whose content text is that string.
	 */
	public void InitData(List<String> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
		for (int i = 0; i < mList.size(); i++) {
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.activity_cuser_center_item, null);
			ImageView itemBackgroundImageView = (ImageView) itemView
					.findViewById(R.id.item_background_img);
			String UrlString = "assets/"
					+ "vips_interests_item_bg.png";
			if (fImageLoader != null) {
				fImageLoader.display(itemBackgroundImageView, UrlString);
			}

			TextView contenTextView = (TextView) itemView
					.findViewById(R.id.content);
			contenTextView.setText(mList.get(i));
			mContainer.add(itemView);
		}

		// Keeps two pages on each side of the current one attached, so with ten cards at most five
		// views sit in the pager at once.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setPageMargin(0);
		ZoomOutPageTransformer mPageTransformer = new ZoomOutPageTransformer();
		// Sets the transformer's minimum scale to 0.85 before it is installed on the pager.
		mPageTransformer.setMIN_SCALE(0.85f);
		viewpager.setPageTransformer(true, mPageTransformer);
		mAdapter = new UserCenterPageAdapter(mContainer);
		viewpager.setAdapter(mAdapter);
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		viewpager.addOnPageChangeListener(listener);
		// The indicator is attached last, so the pager it is bound to already has its adapter.
		indicator.setViewPager(viewpager);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) {
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(fImageLoader!=null){
			fImageLoader.onDestroy();
		}
		super.onDestroy();
	}

	class UserCenterPageAdapter extends PagerAdapter {

		ArrayList<View> mContainer = new ArrayList<View>();

		public UserCenterPageAdapter(ArrayList<View> mContainer) {
			this.mContainer = mContainer;
		}

		@Override
		public int getCount() {
			return mContainer == null ? 0 : mContainer.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page View itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mContainer.get(position);
			// Views are reused rather than recreated; addView fails on a view that already has a
			// parent, so a still-attached view is detached first.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			((ViewPager) container).addView(mContainer.get(position));
			return mContainer.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mContainer.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String PageTitle = "";
			try {
				// Wraps the position into the list, e.g. position 12 with ten titles gives index
				// 2; any exception, such as an empty list making the modulo divide by zero, leaves
				// the title empty.
				PageTitle = mList.get(position % mList.size());
			} catch (Exception e) {

			}
			return PageTitle;
		}

	}

}
