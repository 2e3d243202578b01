/*
 * Wraps a single full-size wheel of plain strings in a LinearLayout and reports the selected
 * index, installing a two-entry default list during construction. The wheel change and scroll
 * callbacks are registered but empty.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SafeView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {
	WheelView wheelViews;
	ArrayWheelAdapter<String> mAdapter;
	Context context;

	public SafeView(Context context) {
		super(context);
		InitView(context);
	}

	public SafeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		this.context = context;
		// Unlike the wheel in SafeMoneyView, this one is created even in the layout editor, so
		// wheelViews is never null after construction and getCurrent needs no check.
		wheelViews = new WheelView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(wheelViews, params);

		wheelViews.addChangingListener(this);
		wheelViews.addScrollingListener(this);
		UpdateAdapter(new String[]{"今天", "明天"});
	}

	public void UpdateAdapter(String[] noonStrings) {
		// Each call swaps in a new adapter with text size 18, and from then on the wheel shows the
		// new array.
		mAdapter = new ArrayWheelAdapter<String>(context, noonStrings);
		mAdapter.setTextSize(18);
		wheelViews.setViewAdapter(mAdapter);
	}

	public int getCurrent() {
		return wheelViews.getCurrentItem();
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
