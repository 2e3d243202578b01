/*
 * Builds a 2000 ms slide-in from the left. Alpha reaches 1 in the first fifth while translationX
 * runs from -800 through 65, -10 and 5 to 1.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class bounceInLeftAnimatorSet extends BaseAnimatorSet {

	public bounceInLeftAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1, 1, 1), ObjectAnimator.ofFloat(view, "translationX", -800, 65, -10, 5, 1));
		animatorSet.setDuration(commonTime);
	}

}
