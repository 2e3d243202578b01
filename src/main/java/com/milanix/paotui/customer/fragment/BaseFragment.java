/*
 * Abstract base fragment that holds an order model for subclasses and calls their refreshInfo hook
 * each time a view is created, before the parent class handles onViewCreated.
 */
package com.milanix.paotui.customer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.milanix.paotui.customer.FBaseFragment;
import com.milanix.paotui.customer.model.OrderModel;

public abstract class BaseFragment extends FBaseFragment{
	public OrderModel mOrderModel;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		refreshInfo();
		super.onViewCreated(view, savedInstanceState);
	}

	public abstract void refreshInfo();

	public OrderModel getOrderModel() {
		return mOrderModel;
	}

	public void setOrderModel(OrderModel orderModel) {
		this.mOrderModel = orderModel;
	}
}
