/*
 * Fades the view's alpha from 0 to 1 at a constant rate over commonTime, 2000 ms; the set is built
 * but not started.
 */
package com.alvirel.anim;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInAnimatorSet extends BaseAnimatorSet {

	public FadeInAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		animatorSet.setDuration(commonTime);
	}

}
