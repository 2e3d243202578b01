/*
 * Shows a full-screen dialog whose nine views, found by the resource names anim0 to anim8, play
 * entrance animations each time it is shown. The constructor inflates the layout, then InitView
 * fills animsView and InitAnim builds one AnimatorSet per index from the BaseAnimatorSet
 * subclasses, so InitView has to run first. show starts every non-null set plus an XML view
 * animation on index 5, and dismiss cancels them first. OnDestory also strips listeners and ends
 * the sets.
 */
package com.alvirel.anim;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvirel.animut.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public class AnimitionShareDialog extends Dialog implements View.OnClickListener {
	AnimatorSet[] mAnimatorSets;
	Animation mAnimation;
	View[] animsView;
	Context context;

	public AnimitionShareDialog(Context context) {
		super(context, R.style.share_dialog_theme);
		setContentView(R.layout.share_list);
		// -1 is the value of LayoutParams.MATCH_PARENT, so the window fills the screen in both
		// directions.
		getWindow().getAttributes().width = -1;
		getWindow().getAttributes().height = -1;
		this.context = context;
		InitView();
		InitAnim();
	}

	public void InitView() {
		animsView = new View[9];
		for (int i = 0; i < animsView.length; i++) {
			// Ids are looked up by name, so the layout must define anim0 through anim8 for every
			// slot to hold a view.
			int id = getContext().getResources().getIdentifier("anim" + i, "id", context.getPackageName());
			animsView[i] = findViewById(id);
		}
		// Index 4 is the close control: onClick dismisses the dialog when it is tapped.
		animsView[4].setOnClickListener(this);
	}

	public void InitAnim() {
		// Slot 5 stays null because that view uses the XML animation loaded below; StartAnim and
		// StopAnim skip null slots.
		mAnimatorSets = new AnimatorSet[animsView.length];
		mAnimatorSets[0] = new bounceInAnimatorSet(animsView[0]).getAnimatorSet();
		mAnimatorSets[1] = new bounceInDownAnimatorSet(animsView[1]).getAnimatorSet();
		mAnimatorSets[2] = new FadeInAnimatorSet(animsView[2]).getAnimatorSet();
		// Delayed sets begin 1000 ms after show, after the undelayed ones at indices 0, 1 and 7
		// have started.
		mAnimatorSets[2].setStartDelay(1000);
		mAnimatorSets[3] = new FlipInYAnimatorSet(animsView[3]).getAnimatorSet();
		mAnimatorSets[3].setStartDelay(1000);
		mAnimatorSets[4] = new FadeInAnimatorSet(animsView[4]).getAnimatorSet();
		mAnimatorSets[4].setStartDelay(1000);

		// XML动画
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.twister_in_down);
		mAnimatorSets[6] = new bounceInAnimatorSet(animsView[6]).getAnimatorSet();
		mAnimatorSets[6].setStartDelay(1000);
		mAnimatorSets[7] = new bounceInLeftAnimatorSet(animsView[7]).getAnimatorSet();
		mAnimatorSets[8] = new FadeInLeftAnimatorSet(animsView[8]).getAnimatorSet();
		mAnimatorSets[8].setStartDelay(1000);
	}

	@Override
	public void show() {
		super.show();
		StartAnim();
	}

	public void StartAnim() {
		// Views with delayed or fading sets are hidden first, so they do not show at full opacity
		// before their animation takes over.
		ViewHelper.setAlpha(animsView[2], 0);
		ViewHelper.setAlpha(animsView[3], 0);
		ViewHelper.setAlpha(animsView[4], 0);
		ViewHelper.setAlpha(animsView[6], 0);
		ViewHelper.setAlpha(animsView[8], 0);

		for (int i = 0; i < mAnimatorSets.length; i++) {
			if (mAnimatorSets[i] != null) {
				mAnimatorSets[i].start();
			}
		}
		try {
			// The twister animation on index 5 runs alongside the AnimatorSets; any exception is
			// ignored so the dialog still shows.
			animsView[5].startAnimation(mAnimation);
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		// Cancelling before closing keeps animators from updating views of a dismissed window.
		StopAnim();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(animsView[4])) {
			dismiss();
		} else if (v.equals(animsView[6])) {

		}
	}

	/**
	 * This is the dialog's own method, not View's: it hands taps on index 6 to the caller's
	 * listener, replacing any listener already set there.
	 */
	public void setOnClickListener(android.view.View.OnClickListener click) {
		animsView[6].setOnClickListener(click);
	}

	/** 停止动画 */
	private void StopAnim() {
		try {
			for (int i = 0; i < mAnimatorSets.length; i++) {
				if (mAnimatorSets[i] != null) {
					mAnimatorSets[i].cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 清除动画
			animsView[5].clearAnimation();
		} catch (Exception e) {
		}
	}

	/** 销毁动画 */
	public void OnDestory() {
		CleanAnim();
	}

	private void CleanAnim() {
		try {
			for (int i = 0; i < mAnimatorSets.length; i++) {
				if (mAnimatorSets[i] != null) {
					// 销毁监听器
					mAnimatorSets[i].removeAllListeners();
					// Listeners are removed first so that end, which jumps each animation to its
					// final values, notifies nobody.
					mAnimatorSets[i].end();
					mAnimatorSets[i].cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 清除动画
			animsView[5].clearAnimation();
		} catch (Exception e) {
		}
	}
}
