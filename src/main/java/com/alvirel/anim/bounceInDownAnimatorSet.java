/*
 * Builds a 2000 ms drop-in. The view fades in during the first fifth of the time while
 * translationY falls from -800, overshoots to 105, bounces to -20 and 30, and ends at 1.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class bounceInDownAnimatorSet extends BaseAnimatorSet {

	public bounceInDownAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1, 1, 1), ObjectAnimator.ofFloat(view, "translationY", -800, 105, -20, 30, 1));
		animatorSet.setDuration(commonTime);
	}

}
