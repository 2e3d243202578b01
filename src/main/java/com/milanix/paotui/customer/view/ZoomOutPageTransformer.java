/*
 * Scales each page by its distance from the centre, as ViewPager reports it in position.
 */
package com.milanix.paotui.customer.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, down to MIN_SCALE one page away, so that the current
 * page stands out between its neighbours.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	float MIN_SCALE = 0.9f;

	public void setMIN_SCALE(float MIN_SCALE) {
		this.MIN_SCALE = MIN_SCALE;
	}

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		// Linear from 1 at the centre to MIN_SCALE at one page or more; e.g. with 0.9, position
		// 0.5 gives 0.95.
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
