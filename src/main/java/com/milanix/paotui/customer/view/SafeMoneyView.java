/*
 * Wraps a single full-size wheel in a LinearLayout, rebuilds its SafeMoneyAdapter whenever a new
 * insurance list arrives, and exposes the selected row index. The wheel change and scroll
 * callbacks are registered but do nothing.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.bean.InsuranceModel;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SafeMoneyView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {
	WheelView wheelViews;
	SafeMoneyAdapter mAdapter;
	Context context;

	public SafeMoneyView(Context context) {
		super(context);
		InitView(context);
	}

	public SafeMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		this.context = context;
		wheelViews = null;
		// In the layout editor no wheel is created, so UpdateAdapter only stores the adapter and
		// getCurrent reports 0.
		if (!isInEditMode()) {
			wheelViews = new WheelView(context);
			LayoutParams params = new LayoutParams(-1, -1);
			addView(wheelViews, params);

			wheelViews.addChangingListener(this);
			wheelViews.addScrollingListener(this);
		}
	}

	public void UpdateAdapter(List<InsuranceModel> InsuranceList) {

		// Each call wraps the caller's list by reference in a new adapter, and the wheel receives
		// it only if the wheel exists.
		mAdapter = new SafeMoneyAdapter(context, InsuranceList);

		if (wheelViews != null)
			wheelViews.setViewAdapter(mAdapter);
	}

	public int getCurrent() {
		return wheelViews == null ? 0 : wheelViews.getCurrentItem();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
