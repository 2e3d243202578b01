/*
 * Configures OrderDetialScrollView for one screen by returning its middle and refresh views by id
 * and detail type 1.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;

public class OrderWaitScrollView extends OrderDetialScrollView {

	public OrderWaitScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getMiddleView() {
		return findViewById(R.id.slid_middle);
	}

	@Override
	protected View getMyRefresh() {
		return findViewById(R.id.my_state);
	}

	@Override
	protected int getDetialType() {
		return 1;
	}

}
