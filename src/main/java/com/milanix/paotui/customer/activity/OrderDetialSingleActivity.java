/*
 * Shows the trip's orders in a list whose adapter is filled by GetMulitOrderAsyn. The screen only
 * creates the adapter, hands it to the task together with itself, and runs the task with the order
 * id.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.OrderDetialSingleAdapter;
import com.milanix.paotui.customer.asyn.GetMulitOrderAsyn;

import finals.head.AppBar;

/**
 * One trip with several stops (a multi order): the main order and its sub orders, loaded by the
 * multi-order request for the "order_id" extra.
 */
public class OrderDetialSingleActivity extends BaseActivity {

	private OrderDetialSingleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detial_single);
		AppBar mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("订单详情");
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View view) {
				// Only type 0 closes the screen; other clicks on the head view do nothing here.
				if (type == 0)
					finish();
			}
		});
		mAdapter = new OrderDetialSingleAdapter(this);
		((ListView) findViewById(R.id.order_list)).setAdapter(mAdapter);
		String orderId = getIntent().getStringExtra("order_id");
		// Without an order_id extra no request is sent, so the list stays empty.
		if (orderId != null) {
			new GetMulitOrderAsyn(this, mAdapter).execute(orderId);
		}
	}
}
