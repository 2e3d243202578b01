/*
 * Builds a 2000 ms slide-in from the right. translationX runs from 800 through -65, 10 and -5 to 1
 * while alpha reaches 1 in the first fifth.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class bounceInRightAnimatorSet extends BaseAnimatorSet {

	public bounceInRightAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1, 1, 1), ObjectAnimator.ofFloat(view, "translationX", 800, -65, 10, -5, 1));
		animatorSet.setDuration(commonTime);
		// Alpha is set to 0 when the set is built, so the view stays hidden until the animation
		// starts.
		ViewHelper.setAlpha(view, 0);
	}

}
