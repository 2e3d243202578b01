/*
 * Builds a linear animation that fades a view in while sliding it from 150 pixels up and to the
 * left back to its laid-out place.
 */
package com.alvirel.anim;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInLeftAnimatorSet extends BaseAnimatorSet{

	public FadeInLeftAnimatorSet(View view) {
		super(view);
	}

	/**
	 * alpha: 0 to 1<br/>
	 * translationX: -150 to 0<br/>
	 * translationY: -150 to 0<br/>
	 **/
	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1), ObjectAnimator.ofFloat(view, "translationX", -150, 0), ObjectAnimator.ofFloat(view, "translationY", -150, 0));
		// Uses 1000 ms instead of the 2000 ms commonTime, and applies it to all three child
		// animators.
		animatorSet.setDuration(1000);
	}

}
