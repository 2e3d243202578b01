/*
 * Shows a full-screen dialog with two animated views, anim0 and anim1, plus a share view whose
 * taps go to a caller-supplied listener. As in the larger dialog, the constructor runs InitView
 * before InitAnim because the builders need the views it finds. show starts both sets, and dismiss
 * cancels them before closing.
 */
package com.alvirel.anim;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.alvirel.animut.R;
import com.nineoldandroids.animation.AnimatorSet;

public class FgbAnimitionShareDialog extends Dialog implements View.OnClickListener {
	AnimatorSet[] mAnimatorSets;
	Animation mAnimation;
	View[] animsView;
	Context context;
	View anim_parent, share;

	public FgbAnimitionShareDialog(Context context) {
		super(context, R.style.share_dialog_theme);
		setContentView(R.layout.fgb_share_list);
		getWindow().getAttributes().width = -1;
		getWindow().getAttributes().height = -1;
		this.context = context;
		InitView();
		InitAnim();
	}

	public void InitView() {
		// Only ids anim0 and anim1 are looked up, so the layout must define both.
		animsView = new View[2];
		for (int i = 0; i < animsView.length; i++) {
			int id = getContext().getResources().getIdentifier("anim" + i, "id", context.getPackageName());
			animsView[i] = findViewById(id);
		}
		share = findViewById(R.id.share);
		// Tapping anim1 closes the dialog.
		animsView[1].setOnClickListener(this);
	}

	public void InitAnim() {
		mAnimatorSets = new AnimatorSet[animsView.length];
		mAnimatorSets[0] = new bounceInDownAnimatorSet(animsView[0]).getAnimatorSet();
		mAnimatorSets[1] = new bounceInAnimatorSet(animsView[1]).getAnimatorSet();
		// anim0 drops in at once and anim1 bounces in 1000 ms later.
		mAnimatorSets[1].setStartDelay(1000);
	}

	@Override
	public void show() {
		super.show();
		StartAnim();
	}

	public void StartAnim() {
		for (int i = 0; i < mAnimatorSets.length; i++) {
			if (mAnimatorSets[i] != null) {
				mAnimatorSets[i].start();
			}
		}
	}

	@Override
	public void dismiss() {
		StopAnim();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(animsView[1])) {
			dismiss();
		}
	}

	public void setOnClickListener(android.view.View.OnClickListener click) {
		// Taps on the share view go straight to the caller's listener; the dialog itself does not
		// handle them.
		share.setOnClickListener(click);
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
					// Listeners are removed before end so that jumping to final values triggers no
					// callbacks.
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
