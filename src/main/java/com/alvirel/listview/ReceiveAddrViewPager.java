package com.alvirel.listview;

import android.content.Context;
import android.util.AttributeSet;

import finals.view.FViewPager;

/**
 * The pager under the tabs of a ReceiveAddrView.
 */
public class ReceiveAddrViewPager extends FViewPager {

	public ReceiveAddrViewPager(Context context) {
		super(context);
	}

	public ReceiveAddrViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
