/*
 * Shows a pull-to-refresh list of orders loaded page by page through NetConnectionGetOrder into
 * OrderListViewAdapter, and opens the matching order screen when an item is tapped. Pulling down
 * reloads page 1 and pulling up requests the next page; both go through getData, which cancels the
 * running request first, so only the latest connection's success reaches the list. Pageindex is
 * the shared paging state: onReceiveResult clears the adapter on page 1 and appends otherwise, and
 * a failed request steps the page back. Search filters stored by startSearch are sent with every
 * later request, and the SQLite helper and pager are supplied through setters.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.OrderDetialSingleActivity;
import com.milanix.paotui.customer.activity.UnPayActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * 订单列表
 * 
 */
public class OrderListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	/**
	 * Null only in the layout editor, where InitAdapter returns early; the wrapper methods below
	 * check for that case.
	 */
	OrderListViewAdapter mAdapter;
	public boolean isShowProgrees = false;

	/**
	 * 1-based page number sent with each request and adjusted by the pull callbacks and by
	 * failures.
	 */
	int Pageindex = 1;
	private MyOrderView myOrderView;
	/**
	 * Sent as the status filter of each request and passed on to OrderDetailActivity; the value
	 * "3" also lets page-1 results update the pager's total.
	 */
	public String type = "100";
	public String OrderType = "0";

	int SelectType = 0;
	String SelectNote = "";

	BaseSQLiteOperHelper mBaseSQLiteOperHelper = null;

	MyOrderViewPager myOrderViewPager;

	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitAdapter();
	}

	public OrderListView(Context context) {
		super(context);
		this.context = context;
		InitAdapter();
	}

	private void InitAdapter() {
		if (isInEditMode())
			return;

		mAdapter = new OrderListViewAdapter(getContext(), this, 0);
		setAdapter(mAdapter);
		// Mode.BOTH enables both pull directions, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		setMode(PullToRefreshBase.Mode.BOTH);
		setOnRefreshListener(this);
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
		setOnItemClickListener(this);
	}

	/**
	 * 下拉刷新，从第一页加载
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Pageindex = 1;
		getData();
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fewer than 20 loaded items means the first page was not full, so page 1 is reloaded
		// instead of asking for more; with 40 items and Pageindex 2, page 3 is requested.
		if (mAdapter.getCount() < 20) {
			Pageindex = 1;
		} else {
			Pageindex++;
		}
		getData();
	}

	NetConnectionGetOrder netConnectionGetOrder;

	private void getData() {
		// Cancelling first stops a slow earlier page from arriving after this one.
		StopGetData();
		netConnectionGetOrder = new NetConnectionGetOrder(getContext(), new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(getContext(), mCode.getMessage());
				// Only a failure of the current connection rolls the page back, so a failed
				// pull-up can be retried on the same page; the refresh indicator stops for any
				// failure.
				if (connection == netConnectionGetOrder && Pageindex > 1) {
					Pageindex--;
				}
				onReceiveAndStopRefresh(null);
			}

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// A success from a connection that was already replaced or stopped no longer
				// equals netConnectionGetOrder and is dropped.
				if (connection == netConnectionGetOrder) {
					// getTotalNum is passed as OrderSumPrice, which only the status-"3" list
					// forwards to the pager.
					onReceiveResult(netConnectionGetOrder.getList(), mCode.getCode(),
							netConnectionGetOrder.getTotalNum());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		}, mBaseSQLiteOperHelper);
		// The final 20 matches the full-page threshold used in onPullUpToRefresh.
		netConnectionGetOrder.PostData(Pageindex, type, "100", SelectType, SelectNote, 20);
	}

	/**
	 * 停止请求
	 */
	private void StopGetData() {
		if (netConnectionGetOrder != null) {
			netConnectionGetOrder.StopThread();
			netConnectionGetOrder = null;
		}
	}

	/**
	 * 显示列表信息
	 * 
	 * @param lists
	 * @param state
	 */
	public void onReceiveResult(List<MyOrderItem> lists, int state, String OrderSumPrice) {
		onReceiveAndStopRefresh(lists);
		// Page 1 replaces the list and later pages append; an empty later page only shows a "no
		// more content" toast and leaves Pageindex on that page.
		if (Pageindex == 1) {
			cleanData();
		}
		if (lists.size() == 0 && Pageindex > 1)
			Toast.makeText(getContext(), "已经没有更多内容了", Toast.LENGTH_SHORT).show();
		addData(lists);

		updateDriverHeight();
		notifyDataSetChanged();

		if ("3".equals(type) && myOrderViewPager != null && Pageindex == 1) {
			myOrderViewPager.setTotalNum(OrderSumPrice);
		}
	}

	public void cleanData() {
		if (mAdapter != null) {
			mAdapter.CleanData();
		}
	}

	public void addData(List<MyOrderItem> lists) {
		if (mAdapter != null) {
			mAdapter.AddData(lists);
		}
	}

	public List<MyOrderItem> getDatas() {
		if (mAdapter != null) {
			return mAdapter.getDatas();
		}
		return null;
	}

	public void updateDriverHeight() {
		if (mAdapter != null) {
			mAdapter.UpdateDriverHeight();
		}
	}

	/**
	 * 结束刷新
	 * 
	 * @param lists
	 */
	private void onReceiveAndStopRefresh(List<MyOrderItem> lists) {
		onRefreshComplete();
	}

	public void UpdateView() {
		if (myOrderViewPager != null) {
			OrderType = myOrderViewPager.OrderType;
		}
		onRefreshComplete();
		updateUIForMode();
		// Resets paging, then restarts the refreshing state 400 ms later through a Handler on the
		// current thread's looper.
		Pageindex = 1;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setRefreshing();
			}
		}, 400);
	}

	public void setSearchType(int SearchType) {
		if (mAdapter != null) {
			mAdapter.setSearchType(SearchType);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The adapter index is position - 1, accounting for one row ahead of the data; any
			// exception, such as an out-of-range position, is swallowed and the tap does nothing.
			MyOrderItem myOrderItem = mAdapter.getOrderItem(position - 1);
			// State 0 opens payment; a MultOrderNum above 1 with a state other than -1 opens the
			// single-order screen; every other item opens OrderDetailActivity with the current
			// type.
			if (myOrderItem.getState() == 0) {
				submitOrder(myOrderItem);
			} else if (myOrderItem.getMultOrderNum() > 1 && myOrderItem.getState() != -1) {
				Utility.statistics(getContext(), OrderListView.class.getSimpleName(),
						OrderDetialSingleActivity.class.getSimpleName(), "ToOrderDetialSingleActivity");
				Intent intenta = new Intent(getContext(), OrderDetialSingleActivity.class);
				intenta.putExtra("order_id", myOrderItem.getOrderID());
				getContext().startActivity(intenta);
			} else {
				Utility.statistics(getContext(), OrderListView.class.getSimpleName(),
						OrderDetailActivity.class.getSimpleName(), "ToOrderDetailActivity");
				Intent intent = new Intent(getContext(), OrderDetailActivity.class);
				intent.putExtra("order_type", type);
				intent.putExtra("order_id", myOrderItem.getOrderID());
				getContext().startActivity(intent);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 调到未支付界面
	 * 
	 * @param myOrderItem
	 */
	private void submitOrder(MyOrderItem myOrderItem) {
		Utility.statistics(getContext(), OrderListView.class.getSimpleName(),
				UnPayActivity.class.getSimpleName(), "ToUnPayActivity");
		Intent intent = new Intent(getContext(), UnPayActivity.class);
		String order_id = myOrderItem.getOrderID();
		intent.putExtra("order_id", order_id);
		getContext().startActivity(intent);
	}

	public MyOrderViewPager getMyOrderViewPager() {
		return myOrderViewPager;
	}

	public void setMyOrderViewPager(MyOrderViewPager myOrderViewPager) {
		this.myOrderViewPager = myOrderViewPager;
	}

	/**
	 * 列表开始搜索
	 * 
	 * @param SelectNote
	 * @param SelectType
	 * @param type
	 * @param OrderType
	 */
	public void startSearch(String SelectNote, int SelectType, String type, String OrderType) {
		// The filters persist for every later getData, including pull-up pages, and the reload
		// starts from page 1 without the pull animation.
		this.SelectType = SelectType;
		this.SelectNote = SelectNote;
		this.type = type;
		this.OrderType = OrderType;
		onPullDownToRefresh(this);
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置容器
	 * @param myOrderView
	 */
	public void setMyOrderView(MyOrderView myOrderView) {
		this.myOrderView = myOrderView;
	}

	Context context;

	public void setBaseSQLiteOperHelper(BaseSQLiteOperHelper mBaseSQLiteOperHelper) {
		this.mBaseSQLiteOperHelper = mBaseSQLiteOperHelper;
	}

	public void setOnDeleteOrderListener(OrderListViewAdapter.OnDeleteOrderListener mOnDeleteOrderListener) {
		if (mAdapter != null) {
			mAdapter.setOnDeleteOrderListener(mOnDeleteOrderListener);
		}
	}

	/**
	 * 设置是否隐藏操作区域
	 * @param hideOperateView
	 */
	public void setHideOperateView(boolean hideOperateView) {
		if (mAdapter != null) {
			mAdapter.setHideOperateView(hideOperateView);
		}
	}

	/**
	 * 相当于析构方法
	 */
	public void onDestory() {
		// Because StopGetData nulls the connection, a late success callback from it no longer
		// matches and cannot update the released adapter.
		StopGetData();
		if (mAdapter != null) {
			mAdapter.onDestory();
		}
	}

	/**
	 * 更新指定订单的打赏金额和点赞状态
	 * @param order_id
	 * @param orderModel
	 */
	public void refreshList(String order_id, OrderModel orderModel) {
		List<MyOrderItem> list = getDatas();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MyOrderItem mMyOrderItem = list.get(i);
				// Only the first item with a matching id is changed; getOrderID() must be non-null
				// for every item scanned before it.
				if (mMyOrderItem != null && mMyOrderItem.getOrderID().equals(order_id)) {
					// 只有修改打赏的金额和状态
					mMyOrderItem.setRewardMoney(orderModel.getRewardMoney());
					mMyOrderItem.setPraise(orderModel.getPraise());
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 从列表中删除指定订单
	 * 
	 * @param order_id
	 */
	public void DeleteOrder(String order_id) {
		List<MyOrderItem> list = getDatas();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MyOrderItem mMyOrderItem = list.get(i);
				if (mMyOrderItem != null && mMyOrderItem.getOrderID().equals(order_id)) {
					// The break stops the index-based loop right after the removal shifts the
					// remaining items, so only the first match is removed.
					list.remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
