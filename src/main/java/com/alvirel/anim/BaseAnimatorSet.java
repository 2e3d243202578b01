/*
 * Base for the animation builders. The constructor stores the target view, creates an empty
 * AnimatorSet and calls the subclass's InitAnimatorSet to fill it. getAnimatorSet hands the set
 * out unstarted.
 */
package com.alvirel.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimatorSet {
	protected View view;
	protected AnimatorSet animatorSet;
	/**
	 * Default duration in milliseconds; it is already set when InitAnimatorSet runs from the
	 * constructor.
	 */
	protected int commonTime = 2000;

	public BaseAnimatorSet(View view) {
		this.view = view;
		animatorSet = new AnimatorSet();
		InitAnimatorSet();
	}

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}

	public abstract void InitAnimatorSet();

	public void setAlpha(int alpha) {
		ViewHelper.setAlpha(view, alpha);
	}
}
