/*
 * Shows the user's orders through a MyOrderView backed by the base class's database helper,
 * starting from the order-state filter passed in the launching intent. A local broadcast receiver
 * is registered before the layout is inflated. It maps five order actions to either a targeted
 * update (delete one order, replace one order's model) or a full list refresh. Returning from any
 * started activity refreshes only the displayed order counts. On destroy the view is torn down and
 * nulled before the receiver is unregistered.
 */
package com.milanix.paotui.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvirel.activity.BaseOrderDBActivity;
import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.MyOrderView;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.Utility;

public class MyOrderActivity extends BaseOrderDBActivity {

	public static final String DELETE_ORDER_ACTION = "delete.order.action";

	public static final String INVALID_ORDER_ACTION = "invalid.order.action";

	public static final String COMMENT_REWARD_ACITON = "comment.order.action";

	public static final String ORDER_PAY_ACITON = "order.pay.action";

	public static final String CANCEL_ORDER_ACITON = "cancel.order.action";

	MyOrderView myOrderView;

	/**
	 * Order-state filter read by getOrderState. It stays 100 when the intent carries no extras or
	 * no "OrderState" key.
	 */
	int OrderStateType = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before setContentView, so a broadcast that arrives before
		// myOrderView is assigned falls through the null checks in the refresh helpers.
		registerLocalReceiver();
		initData();
		setContentView(R.layout.activity_myorder);
		myOrderView = (MyOrderView) findViewById(R.id.topview);
		myOrderView.setBaseSQLiteOperHelper(getBaseSQLiteOperHelper());
		myOrderView.setOnDeleteOrderListener(new OrderListViewAdapter.OnDeleteOrderListener() {

			@Override
			public void onDeleteOrder(String orderID) {
				deleteCurrentOrder(orderID);
			}
		});

	}

	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			OrderStateType = extras.getInt("OrderState", 100);
		}
	}

	public int getOrderState() {
		return OrderStateType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result code, including cancellations, and refreshes only the
		// counts rather than the list.
		RefreshCurrentViewMessage();
	}

	/**
	 * 只刷新显示的订单数量
	 */
	private void RefreshCurrentViewMessage() {
		if (myOrderView != null) {
			myOrderView.RefreshCurrentViewMessage();
		}
	}

	/**
	 * 刷新列表信息
	 */
	public void refreshList() {
		if (myOrderView != null) {
			myOrderView.RefreshCurrentView();
		}
	}

	/**
	 * Does the same work as RefreshCurrentViewMessage but is public and tagged with FCallback
	 * naming FActivityLifecycleCallbacks.
	 */
	@FCallback(name = FActivityLifecycleCallbacks.class)
	public void refreshUnReadCount() {
		if (myOrderView != null) {
			myOrderView.RefreshCurrentViewMessage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerLocalReceiver() {
		callbackReceiver = new CallbackReceiver();
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction(DELETE_ORDER_ACTION);
		localFilter.addAction(INVALID_ORDER_ACTION);
		localFilter.addAction(COMMENT_REWARD_ACITON);
		localFilter.addAction(ORDER_PAY_ACITON);
		localFilter.addAction(CANCEL_ORDER_ACITON);
		Utility.RegisterLocalReceiver(this, callbackReceiver, localFilter);
	}

	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action triggers exactly one branch; unmatched actions are ignored. DELETE
			// passes an id to DeleteOrder, COMMENT passes an id plus a parcelled OrderModel, and
			// the other three reload the whole list.
			String actionString = intent.getAction();
			if (DELETE_ORDER_ACTION.equals(actionString)) {
				String orderID = intent.getStringExtra("orderID");
				DeleteOrder(orderID);
			} else if (INVALID_ORDER_ACTION.equals(actionString)) {
				refreshList();
			} else if (COMMENT_REWARD_ACITON.equals(actionString)) {
				String orderID = intent.getStringExtra("orderID");
				OrderModel mModel = intent.getParcelableExtra("OrderModel");
				refreshList(orderID, mModel);
			} else if (ORDER_PAY_ACITON.equals(actionString)) {
				refreshList();
			} else if (CANCEL_ORDER_ACITON.equals(actionString)) {
				refreshList();
			}
		}

	}

	/**
	 * Kept so that onDestroy unregisters the same instance that registerLocalReceiver registered.
	 */
	CallbackReceiver callbackReceiver;

	private void refreshList(String orderid, OrderModel mModel) {
		// A comment broadcast without an "OrderModel" extra is dropped here instead of triggering
		// a full refresh.
		if (myOrderView != null && mModel != null) {
			myOrderView.refreshList(orderid, mModel);
		}
	}

	private void DeleteOrder(String orderid) {
		// A delete broadcast with a missing or empty "orderID" cannot target a row, so the whole
		// list is reloaded instead.
		if (TextUtils.isEmpty(orderid)) {
			refreshList();
		} else {
			if (myOrderView != null) {
				myOrderView.DeleteOrder(orderid);
			}
		}
	}

	private void unRegiserReceiver() {
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
	}

	@Override
	protected void onDestroy() {
		if (myOrderView != null) {
			myOrderView.onDestory();
			// Nulling the view makes any later refresh call a no-op.
			myOrderView = null;
		}
		unRegiserReceiver();
		super.onDestroy();
	}
}
