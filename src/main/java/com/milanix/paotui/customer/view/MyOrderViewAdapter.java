/*
 * Supplies the order pager's pages, each an inflated order list whose OrderListView gets a type
 * string from its position. Pages are built lazily and cached in a SparseArray keyed by position,
 * so a page removed from the pager is re-added later as the same view. setMyOrderView has to be
 * called before the first page is built, because instantiateItem reads the database helper through
 * it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;

public class MyOrderViewAdapter extends PagerAdapter {

	MyOrderViewPager myOrderViewPager;
	Context context;
	SparseArray<View> lists;
	private boolean mIsFirstEnter = true;
	OrderListViewAdapter.OnDeleteOrderListener onDeleteOrderListener;

	public MyOrderViewAdapter(MyOrderViewPager myOrderViewPager, Context context) {
		this.myOrderViewPager = myOrderViewPager;
		this.context = context;

		// Null entries are stored up front so that size(), and therefore getCount, equals the page
		// count.
		lists = new SparseArray<View>();
		BaseApplication mApplication = (BaseApplication) context
				.getApplicationContext();
		int ShowCancelOrderList = mApplication.getBaseAppConfig()
				.getShowCancelOrderList();
		// Seven pages when the cancelled-order list is shown; a config value of 0 drops the last
		// one, position 6.
		int length = 7;
		if (ShowCancelOrderList == 0) {
			length = 6;
		}
		for (int i = 0; i < length; i++)

		{
			lists.put(i, null);
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View root;
		if (lists.get(position) != null) {
			root = lists.get(position);
		} else {
			root = LayoutInflater.from(context).inflate(
					R.layout.my_orderlist, null);
			OrderListView mListView = (OrderListView) root
					.findViewById(R.id.order_listview);
			// Position 4, for example, gets type "-2", matching the tab MyOrderView opens for
			// order state -2.
			if (position == 0) {
				mListView.type = "100";
			} else if (position == 1) {
				mListView.type = "0";
			} else if (position == 2) {
				mListView.type = "1";
			} else if (position == 3) {
				mListView.type = "3";
			} else if (position == 4) {
				mListView.type = "-2";
			} else if (position == 5) {
				mListView.type = "10";
			} else if (position == 6) {
				mListView.type = "-1";
			}
			// MyOrderView finds this list through this tag.
			mListView.setTag(position);
			lists.put(position, root);

			mListView.setMyOrderViewPager(myOrderViewPager);
			mListView.setMyOrderView(myOrderView);
			mListView.setBaseSQLiteOperHelper(this.myOrderView
					.getBaseSQLiteOperHelper());
			// The listener is copied at creation, so setting it later does not reach pages already
			// built.
			mListView.setOnDeleteOrderListener(onDeleteOrderListener);
			// Only the first page ever built loads at once; later pages are not loaded here.
			if (mIsFirstEnter) {
				mIsFirstEnter = false;
				mListView.UpdateView();
			}
		}

		container.addView(root, 0);
		return root;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        /*
         * 清除OrderListView对象
         */
		if (lists.get(position) != null) {
			if ( lists.get(position) instanceof ViewGroup) {// 存在view组
				ViewGroup view = (ViewGroup) lists.get(position);
				if (view.getChildCount() > 0
						&& view.getChildAt(0) instanceof OrderListView) {// 是OrderListView
					OrderListView listView = (OrderListView) view.getChildAt(0);
					listView.onDestory();
				}
			}
			// The root stays in the cache after its list is destroyed, so instantiateItem re-adds
			// that same view.
			container.removeView(lists.get(position));
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the root view itself as the page key.
		return view == obj;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index within the title array.
		return MyOrderView.tabTitle[position % MyOrderView.tabTitle.length];
	}

	private MyOrderView myOrderView;

	public void setMyOrderView(MyOrderView myOrderView) {
		this.myOrderView = myOrderView;
	}

	public void setOnDeleteOrderListener(
			OrderListViewAdapter.OnDeleteOrderListener onDeleteOrderListener) {
		this.onDeleteOrderListener = onDeleteOrderListener;
		
	}

}
