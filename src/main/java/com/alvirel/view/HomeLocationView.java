/*
 * Location-pin image that swaps its drawable and moves vertically when map dragging starts and
 * ends. Each drag call cancels the running animation, builds a fresh AnimatorSet and animates
 * translationY to -10 px (up) on start or 10 px on end over 500 ms with deceleration; onDestroy
 * cancels any animation still running.
 */
package com.alvirel.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.milanix.paotui.customer.R;

/**
 * 
 *首页地址闪烁图片
 */
public class HomeLocationView extends ImageView {
	AnimatorSet animatorSet;
	Context mContext;

	public HomeLocationView(Context context) {
		super(context);
		initView(context, null);
	}

	public HomeLocationView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mContext = context;
		if (!isInEditMode()) {
			initAnimator();
		}
	}

	/**
	 * 设置动画
	 * 
	 * @param isStart
	 */
	private void setAnimatorSet(boolean isStart) {
		// Replacing the set lets a new drag event interrupt the old motion. With a single target
		// value the animation starts from the current translation, so a quick start/end pair
		// begins from wherever the pin is.
		stopAnmator();
		initAnimator();
		animatorSet.setInterpolator(new DecelerateInterpolator());
		if (isStart) {
			animatorSet.playTogether(ObjectAnimator.ofFloat(this,
					"translationY", new float[] { -10.0F }));
		} else {
			animatorSet.playTogether(ObjectAnimator.ofFloat(this,
					"translationY", new float[] { 10.0F }));
		}
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	private void stopAnmator() {
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}

	/**
	 * 开始移动
	 */
	public void MapStartDrag() {
		setImageDrawable(getResources().getDrawable(
				R.drawable.icon_home_location_drag));
		setAnimatorSet(true);
	}

	/**
	 * 结束移动
	 */
	public void MapEndDrag() {
		setImageDrawable(getResources().getDrawable(
				R.drawable.icon_home_location_normal));
		setAnimatorSet(false);
	}

	private void initAnimator() {
		animatorSet = new AnimatorSet();
	}

	/**
	 * 关闭销毁
	 */
	public void onDestroy() {
		stopAnmator();
	}
}
