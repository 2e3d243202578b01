/*
 * Builds a 2000 ms wobble that rotates the view to 12, -12, 3 and -3 degrees and back to 0 around
 * its centre, eased by a cubic Bezier curve.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class WaveAnimatorSet extends BaseAnimatorSet {

	public WaveAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		// Reads the measured size, so the view must be laid out first; an unmeasured view gives 0
		// and a pivot at its top-left corner.
		float cx = view.getMeasuredWidth() / 2;
		float cy = view.getMeasuredHeight() / 2;
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "pivotX", cx, cx, cx, cx, cx), ObjectAnimator.ofFloat(view, "pivotY", cy, cy, cy, cy, cy), ObjectAnimator.ofFloat(view, "rotation", 0, 12, -12, 3,
				-3, 0));
		animatorSet.setDuration(commonTime);
	}

}
