/*
 * Forwards every scroll-position change to one optional callback, after ScrollView has handled it.
 * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous ones. It has
 * only the two-argument constructor that XML inflation uses.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the settings and detail pages that tells a callback where it has scrolled to.
 */
public class SetScrollView extends ScrollView {

	SettingScrollCallback mScrollCallback;

	public SetScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCallback(SettingScrollCallback scrollCallback) {
		mScrollCallback = scrollCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollCallback != null) {
			mScrollCallback.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface SettingScrollCallback {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
