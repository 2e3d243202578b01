/*
 * Builds a 2000 ms attention effect that first wobbles the view's rotation around its centre and
 * then squeezes it, eased by a cubic Bezier curve.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class WaveScaleAnimatorSet extends BaseAnimatorSet {

	public WaveScaleAnimatorSet(View view) {
		super(view);
	}

	@Override
	public void InitAnimatorSet() {
		float cx = view.getMeasuredWidth() / 2;
		float cy = view.getMeasuredHeight() / 2;
		animatorSet.setInterpolator(new CubicBezierInterpolator(0.215, 0.61, 0.355, 1));
		// The nine keyframes per property split 2000 ms into eight 250 ms steps. The first five
		// rotate through 12, -12, 3 and -3 degrees back to 0 at full size, then scale dips to 0.9
		// and 0.7 and returns to 1.
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "pivotX", cx), ObjectAnimator.ofFloat(view, "pivotY", cy), ObjectAnimator.ofFloat(view, "scaleX", 1, 1, 1, 1, 1, 1, 0.9f, 0.7f, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 1, 1, 1, 1, 1, 0.9f, 0.7f, 1),
				ObjectAnimator.ofFloat(view, "rotation", 0, 12, -12, 3, -3, 0,0,0,0));
		animatorSet.setDuration(commonTime);
	}

}
