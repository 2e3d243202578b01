/*
 * Builds a 2000 ms linear flip that turns the view about its vertical axis from 90 degrees through
 * -15 and 15 to 0, while its alpha rises in steps from 0.25 to 1.
 */
package com.alvirel.anim;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipInYAnimatorSet extends BaseAnimatorSet {

	public FlipInYAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.25f, 0.5f, 0.75f, 1),
				ObjectAnimator.ofFloat(view, "rotationY", 90, -15, 15, 0));
		animatorSet.setDuration(commonTime);
	}

}
