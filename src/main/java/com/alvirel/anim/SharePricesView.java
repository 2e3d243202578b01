/*
 * Wraps the inflated icon_share layout and periodically wobbles its get_money view. ShowAnim posts
 * this Runnable on a main-thread handler 5000 ms ahead, and each run starts the wave and reposts
 * itself 3000 ms later. A tap on either button pushes the next run 10000 ms away before passing
 * the click to the listener from setClickListener. OnDestory removes the pending posts, which is
 * the only place the repeating loop is stopped.
 */
package com.alvirel.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvirel.animut.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public class SharePricesView extends RelativeLayout implements Runnable, View.OnClickListener, Animator.AnimatorListener {
	AnimatorSet[] mAnimatorSets;
	View[] animsView;
	AnimatorSet startShareAnimation;
	AnimatorSet getMoneyAnimation;
	Handler mHandler;
	View rootView;
	View.OnClickListener mClickListener;
	public View getMoney;
	public View startShare;

	public SharePricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			InitView(context);
			InitAnim();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.icon_share, null);
		this.addView(rootView);
		getMoney = rootView.findViewById(R.id.get_money);
		startShare = rootView.findViewById(R.id.start_share);
		mHandler = new Handler(Looper.getMainLooper());
	}

	private void InitAnim() {
		getMoney.setOnClickListener(this);
		startShare.setOnClickListener(this);
	}

	/**显示动画*/
	public void ShowAnim() {
		// Cancels the current wave first, so a repeated call restarts the cycle from a still view.
		stopWave();
		StopAnim();
		StartAnim();
	}

	private void StartAnim() {
		mHandler.postDelayed(this, 5000);
	}

	/**停止动画*/
	public void StopAnim() {
		startShare.clearAnimation();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	@Override
	public void run() {
		startWave();
		// Removing queued posts of this Runnable before reposting keeps at most one run pending,
		// even if ShowAnim or onAnimationEnd posted another.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 3000);
	}

	@Override
	public void onClick(View v) {
		// 停止延迟执行
		mHandler.removeCallbacks(this);
		// A tap moves the next wave to 10 seconds from now instead of the usual 3.
		mHandler.postDelayed(this, 10000);
		if (mClickListener != null) {
			mClickListener.onClick(v);
		}
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// When this view is registered as a listener on an animator, each end schedules another
		// run 5000 ms later.
		mHandler.postDelayed(this, 5000);
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	public void startWave() {
		stopWave();
		if (getMoneyAnimation == null) {
			// Built lazily on the first run, after layout, so WaveAnimatorSet can read the
			// measured size for its pivot; later runs reuse the same set.
			getMoneyAnimation = new WaveAnimatorSet(getMoney).getAnimatorSet();
		}
		if (getMoneyAnimation != null) {
			getMoneyAnimation.start();
		}
	}

	public void stopWave() {
		if (getMoneyAnimation != null) {
			getMoneyAnimation.cancel();
		}
	}

	/** 销毁动画 */
	public void OnDestory() {
		// A null token removes every pending callback and message of this handler, which stops the
		// repeating run loop.
		mHandler.removeCallbacksAndMessages(null);
		EndAnim();
	}

	private void EndAnim() {
		try {
			// If no wave has run yet, getMoneyAnimation is null and the resulting exception is
			// ignored.
			getMoneyAnimation.removeAllListeners();
			getMoneyAnimation.end();
			getMoneyAnimation.cancel();
		} catch (Exception e) {
		}
	}

	/**是否显示领五毛动画*/
	public void setShowGetMoney(int isShow) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
		getMoney.setVisibility(isShow);
	}

	/**是否显示分享按钮动画*/
	public void setShowStartShare(int isShow) {
		startShare.setVisibility(isShow);
	}
}
