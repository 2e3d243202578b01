/*
 * Pager whose pages come from a MyOrderViewAdapter made at construction. The owning MyOrderView
 * and a delete-order listener are passed on to that adapter, and total counts are sent back to the
 * MyOrderView once it is set.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import finals.view.FViewPager;

public class MyOrderViewPager extends FViewPager {
	MyOrderViewAdapter mAdapter;
	public String OrderType = "0";

	public MyOrderViewPager(Context context) {
		super(context);
		InitData();
	}

	public MyOrderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	/**
	 * In the layout editor no adapter is made, so setMyOrderView only stores the view and
	 * setOnDeleteOrderListener does nothing.
	 */
	private void InitData() {
		if (!isInEditMode()) {
			mAdapter = new MyOrderViewAdapter(this, getContext());
			setAdapter(mAdapter);
		}
	}

	MyOrderView myOrderView;

	/**
	 * Dropped silently until setMyOrderView has supplied a target.
	 */
	public void setTotalNum(String totalNum) {
		if (myOrderView != null) {
			myOrderView.setTotalNum(totalNum);
		}
	}

	public void setMyOrderView(MyOrderView myOrderView) {
		this.myOrderView = myOrderView;
		if (mAdapter != null) {
			mAdapter.setMyOrderView(myOrderView);
		}
	}

	public void setOnDeleteOrderListener(
			OrderListViewAdapter.OnDeleteOrderListener onDeleteOrderListener) {
		if (mAdapter != null) {
			mAdapter.setOnDeleteOrderListener(onDeleteOrderListener);
		}

	}

}
