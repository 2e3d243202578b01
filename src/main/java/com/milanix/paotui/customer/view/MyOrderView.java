/*
 * Builds the order screen: an app bar with back, chat and search actions, a tab indicator, and a
 * MyOrderViewPager whose pages each hold an OrderListView tagged with its page position. The tab
 * opened first is chosen from the hosting MyOrderActivity's order state. Refreshes, deletions and
 * list updates find the target page with findViewWithTag and forward the call to its
 * OrderListView, so a page that has not been created yet is skipped without error. Selecting a
 * page refreshes it, and onDestory releases every list view still attached to the pager.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ConversationListActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.SearchHistoryActivity;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.lib.util.Utility;
import com.viewpagerindicator.TabPageIndicator;

import finals.head.AppBar;

public class MyOrderView extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnKeyListener {

	View root;
	MyOrderViewPager mPager;

	TabPageIndicator indicator;

	/**
	 * The default of 100 selects the first tab when the context is not a MyOrderActivity.
	 */
	int OrderStateType = 100;
	/**
	 * Indexes match the pager's page positions, and MyOrderViewAdapter reads this array for page
	 * titles.
	 */
	public static String[] tabTitle = new String[] { "全部", "待支付", "待接单",
			"进行中", "待收货", "已完成", "已取消" };
	AppBar mAppBar;
	BaseApplication mApplication;

	public MyOrderView(Context context) {
		super(context);
		InitView();
	}

	public MyOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView();
	}

	private void InitView() {
		root = LayoutInflater.from(getContext()).inflate(
				R.layout.myordermanager, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(root, lp);

		// In the layout editor only the inflated layout is shown; nothing below runs.
		if (isInEditMode()) {
			return;
		}

		mApplication = (BaseApplication) this.getContext()
				.getApplicationContext();
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setRightFunctionIcon0(R.drawable.order_chat, null);
		mAppBar.setRightFunctionIcon1(R.drawable.order_search, null);
		// The search action is visible only when this app config value is exactly 1.
		if (mApplication.getBaseAppConfig().getIsOpenCacheOrder() == 1) {
			mAppBar.setShowRightFunction1(true);
		} else {
			mAppBar.setShowRightFunction1(false);
		}
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int direction, View v) {
				// 0: 返回, 3: 聊天, 4: 搜索
				if (direction == 0) {
					// Back finishes only when the view is hosted directly in an Activity.
					if (getContext() instanceof Activity)
						((Activity) getContext()).finish();
				}
				if (direction == 3)
					onChatClick();

				if (direction == 4) {

					onSearchClick();
				}

			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		// The chat action is hidden only when the system config turns user chat off.
		if (mApplication != null
				&& !mApplication.getBaseSystemConfig().isShowUserChat()) {
			mAppBar.setShowRightFunction0(false);
		} else {
			mAppBar.setShowRightFunction0(true);
		}

		mPager = (MyOrderViewPager) findViewById(R.id.my_order_view);
		mPager.setMyOrderView(this);

		mPager.addOnPageChangeListener(this);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		TabPageIndicator.TabClickListener tabClickListener = new TabPageIndicator.TabClickListener() {

			@Override
			public void onTabClick(int index) {
				if (mPager != null) {
					int currentIndex = mPager.getCurrentItem();
					// Both indices are bounds-checked before either is used to index tabTitle, so
					// a pager with more pages than titles cannot throw here.
					if (currentIndex >= tabTitle.length)
						return;
					if (index >= tabTitle.length)
						return;
					// Each tab reports its own event code together with the titles of the tab
					// being left and the tab chosen; tapping index 2 while on page 0 sends the
					// first and third titles with code 0029.
					switch (index) {
					case 0:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0027");
						break;
					case 1:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0028");
						break;
					case 2:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0029");
						break;
					case 3:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0030");
						break;
					case 4:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0031");
						break;
					case 5:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0032");
						break;
					case 6:
						Utility.statistics(MyOrderView.this.getContext(),
								tabTitle[currentIndex], tabTitle[index], "0033");
						break;
					default:
						break;
					}
				}

			}
		};
		indicator.setOnTabClickListener(tabClickListener);
		indicator.setViewPager(mPager);

		if (getContext() instanceof MyOrderActivity) {
			OrderStateType = ((MyOrderActivity) getContext()).getOrderState();
		}

		// Maps the activity's order state to the page whose list uses the same type string in
		// MyOrderViewAdapter: 100 to 0, 0 to 1, 1 to 2, 3 to 3, -2 to 4, 10 to 5 and -1 to 6; any
		// other state leaves the pager where it is.
		switch (OrderStateType) {
		case 100:
			mPager.setCurrentItem(0);
			break;
		case 0:
			mPager.setCurrentItem(1);
			break;
		case 1:
			mPager.setCurrentItem(2);
			break;
		case 3:
			mPager.setCurrentItem(3);
			break;
		case -1:
			mPager.setCurrentItem(6);
			break;
		case -2:
			mPager.setCurrentItem(4);
			break;
		case 10:
			mPager.setCurrentItem(5);
			break;

		default:
			break;
		}
		setOnKeyListener(this);
		// Refreshes whichever list is tagged 0, if that page already exists.
		UpdateViewPager(0);

		// 更新进行中数量
		setGoingNum();
		// 刷新消息提示
		RefreshCurrentViewMessage();

	}

	public void setGoingNum() {
		// 显示进行中数量
		setTotalNum(mApplication.getBaseUserConfig().getOrderTotalNum());
	}

	/**
	 * Page positions whose lists are redrawn by RefreshCurrentViewMessage.
	 */
	int[] updateIndex = new int[] { 0, 3, 4 };

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Reloads the list of each page as it is selected.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
		UpdateViewPager(pageIndex);

	}

	// 搜索
	private void onSearchClick() {

		Intent intent = new Intent(getContext(), SearchHistoryActivity.class);
		getContext().startActivity(intent);

	}

	// 聊天点击事件
	private void onChatClick() {
		if (mAppBar != null)
			mAppBar.setShowRightFunctionPoint0(false);
		Intent intent = new Intent(getContext(), ConversationListActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * Tags are boxed Integers and findViewWithTag compares them with equals, so position 3 finds
	 * the list tagged 3; a page not yet created gives null and nothing happens.
	 */
	void UpdateViewPager(int position) {

		View view = null;
		try {
			view = findViewWithTag(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view instanceof OrderListView) {
			((OrderListView) view).UpdateView();

		}

	}

	/**
	 * Maps the pager's OrderType to the extra read by MainSlidingMenuActivity: "1" gives Type 0,
	 * "2" gives Type 2 and "3" gives Type 1; any other value opens it with no extra.
	 */
	public void CreateOrder() {
		Intent intent = null;
		if ("1".equals(mPager.OrderType)) {
			intent = new Intent(getContext(), MainSlidingMenuActivity.class);
			intent.putExtra("Type", 0);
		} else if ("2".equals(mPager.OrderType)) {
			intent = new Intent(getContext(), MainSlidingMenuActivity.class);
			intent.putExtra("Type", 2);
		} else if ("3".equals(mPager.OrderType)) {
			intent = new Intent(getContext(), MainSlidingMenuActivity.class);
			intent.putExtra("Type", 1);
		}
		if (intent == null) {
			intent = new Intent(getContext(), MainSlidingMenuActivity.class);
		}
		// From an Activity the order screen is finished after the launch, so it does not stay
		// beneath the new screen.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).startActivity(intent);
			((Activity) getContext()).finish();
		} else {
			getContext().startActivity(intent);
		}

	}

	@FCallback(name = MyOrderActivity.class)
	public void RefreshCurrentView() {
		if (mPager != null) {
			UpdateViewPager(mPager.getCurrentItem());
		}
	}

	@FCallback(name = MyOrderActivity.class)
	public void RefreshCurrentViewMessage() {
		// Only turns the chat dot on; onChatClick turns it off.
		if (mApplication != null
				&& mApplication.getBaseUserConfig()
						.hasUnReadSingleChatMessageCount() && mAppBar != null) {
			mAppBar.setShowRightFunctionPoint0(true);
		}

		// Unlike RefreshCurrentView this does not reload data; it only asks the lists on pages 0,
		// 3 and 4 to redraw.
		if (updateIndex != null) {
			for (int i = 0; i < updateIndex.length; i++) {
				notifyDataSetChangedCurrent(updateIndex[i]);
			}
		}
	}

	private void notifyDataSetChangedCurrent(int position) {

		View view = null;
		try {
			view = findViewWithTag(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view instanceof OrderListView) {
			((OrderListView) view).notifyDataSetChanged();

		}
	}

	/**
	 * Returning false leaves every key event to normal handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 设置进行中的数量
	 * 
	 * @param num
	 */
	public void setTotalNum(String num) {
		// The count is shown as a badge on tab 3.
		indicator.setRightNum(3, num);
	}

	public void onDestory() {
		/*
		 * 销毁所有OrderListView
		 */
		if (mPager != null) {
			for (int i = 0; i < mPager.getChildCount(); i++) {
				// Each pager child is a page root from MyOrderViewAdapter, with its OrderListView
				// expected as the first child.
				if (mPager.getChildAt(i) instanceof ViewGroup) {// 存在view组
					ViewGroup view = (ViewGroup) mPager.getChildAt(i);
					if (view.getChildCount() > 0
							&& view.getChildAt(0) instanceof OrderListView) {// 是OrderListView
						OrderListView listView = (OrderListView) view
								.getChildAt(0);
						listView.onDestory();
					}
				}
			}
		}
	}

	/**
	 * Read by MyOrderViewAdapter when it creates a page, so it must be set before pages are built
	 * for their lists to receive it.
	 */
	BaseSQLiteOperHelper mBaseSQLiteOperHelper = null;

	public void setBaseSQLiteOperHelper(
			BaseSQLiteOperHelper mBaseSQLiteOperHelper) {
		this.mBaseSQLiteOperHelper = mBaseSQLiteOperHelper;
	}

	public BaseSQLiteOperHelper getBaseSQLiteOperHelper() {
		return mBaseSQLiteOperHelper;
	}

	/**
	 * 设置删除订单监听
	 * 
	 * @param onDeleteOrderListener
	 */
	public void setOnDeleteOrderListener(
			OrderListViewAdapter.OnDeleteOrderListener onDeleteOrderListener) {

		if (mPager != null)
			mPager.setOnDeleteOrderListener(onDeleteOrderListener);
	}

	/**
	 * 刷新当前list
	 * 
	 * @param flag
	 * @param model
	 */
	public void refreshList(String flag, OrderModel model) {
		View view = null;
		try {

			// Any exception from the lookup, including one from a missing pager, is printed and
			// the call then does nothing.
			view = findViewWithTag(mPager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view instanceof OrderListView) {
			((OrderListView) view).refreshList(flag, model);

		}

	}

	public void DeleteOrder(String orderID) {
		View view = null;
		try {

			view = findViewWithTag(mPager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the list on the current page removes the order.
		if (view instanceof OrderListView) {
			((OrderListView) view).DeleteOrder(orderID);
		}
	}

}
