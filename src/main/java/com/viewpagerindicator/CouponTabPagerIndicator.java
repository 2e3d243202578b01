/*
 * Overrides only the tab factory of TabPageIndicator, so tabs are built, titled, selected and
 * clicked as there, but each is a centred CouponXTextView.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tab indicator whose tabs are CouponXTextViews, which draw a bar under the selected one.
 */
public class CouponTabPagerIndicator extends TabPageIndicator {

	public CouponTabPagerIndicator(Context context) {
		super(context);
	}

	public CouponTabPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected TextView createTab(Context context) {
		// No padding is set, unlike the base tab, which pads 12 dp on each side.
		CouponXTextView tab = new CouponXTextView(context);
		tab.setGravity(Gravity.CENTER);
		return tab;
	}
}
