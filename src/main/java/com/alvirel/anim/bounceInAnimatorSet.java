/*
 * Builds a 2000 ms pop-in. Alpha goes from 0 to 1 over the first of five equal steps while both
 * scales overshoot from 0.3 to 1.1, 0.9, 1.03 and 0.97 before settling at 1.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class bounceInAnimatorSet extends BaseAnimatorSet {

	public bounceInAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1, 1, 1), ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.1f, 0.9f, 1.03f, 0.97f, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.1f, 0.9f, 1.03f, 0.97f, 1));
		animatorSet.setDuration(commonTime);
	}

}
