/*
 * Inflates a shell layout and shows one of three child views in its content container, chosen by a
 * state code: 0 fail text, 1 success panel, 2 loading panel. Each child is inflated on first use,
 * then kept and reused. The text setters do nothing for a child that has not been inflated yet. A
 * Handler posts delayed tasks that hide the time tip and restart the success panel's circle
 * animation on resume; onPause and onDestroy cancel them.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.Utility;

public class HomeSoundManNewView extends LinearLayout {

	Handler mHandler;
	BaseApplication mApp;
	Context mContext;
	/**
	 * The last value passed to UpdateState; onResume and onPause act only when it is 1.
	 */
	int State;

	View rootView;
	ViewGroup contentView;

	// 界面加载前的一个等待视图和加载中动画
	View loadingView;
	FrameLayout.LayoutParams loadingFramelayout;
	View ll_scan_location;
	ImageView icon_send_loading;
	AnimationDrawable send_animation;
	TextView scanning;

	// 搜索结束界面（没找到配送员）
	TextView tv_fail;
	FrameLayout.LayoutParams failFramelayout;

	// 时间描述提示
	TextView txt_time_tip;

	// 找到配送员（视图+动画）
	View successView;
	FrameLayout.LayoutParams successFramelayout;
	View ll_sacnned_successed;
	View ll_time;
	TextView wait_minute;
	View mainslid_menu_minut_circle;
	TextView surround_running;

	public HomeSoundManNewView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		mContext = context;
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.view_home_soundman_new, this);
		// In edit mode, setup stops after inflation: there is no handler and no initial state.
		if (isInEditMode()) return;
		mApp = Utility.getBaseApplication(mContext);
		mHandler = new Handler();

		txt_time_tip = (TextView) findViewById(R.id.txt_time_tip);
		contentView = (ViewGroup) rootView.findViewById(com.alvirel.chat.R.id.content);

		// Starts in the success state, so the success view is inflated during construction.
		UpdateState(1);
	}

	/**
	 * 初始化失败视图
	 */
	private void InitFailView() {
		failFramelayout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		failFramelayout.gravity = Gravity.CENTER;
		failFramelayout.bottomMargin = DensityUtil.dip2px(getContext(), 3f);
		// Inflated with no parent; its layout params are supplied when UpdateState adds it.
		tv_fail = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.view_home_soundman_fail, null);
	}

	/**
	 * 初始化等待视图
	 */
	private void InitLoadingView() {
		loadingFramelayout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		loadingFramelayout.topMargin = DensityUtil.dip2px(getContext(), 6f);
		loadingFramelayout.bottomMargin = DensityUtil.dip2px(getContext(), 8f);
		loadingFramelayout.gravity = Gravity.CENTER;
		loadingView = LayoutInflater.from(mContext).inflate(
				R.layout.view_home_soundman_loading, null);
		ll_scan_location = loadingView.findViewById(R.id.ll_scan_location);
		icon_send_loading = (ImageView)
				loadingView.findViewById(R.id.icon_send_loading);
		// The cast requires the icon's drawable to be an AnimationDrawable.
		send_animation = (AnimationDrawable) icon_send_loading.getDrawable();
		scanning = (TextView) loadingView.findViewById(R.id.scanning);
	}

	/**
	 * 初始化成功视图
	 */
	private void InitSuccessView() {
		successFramelayout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		successFramelayout.leftMargin = getResources().getDimensionPixelSize(
				com.alvirel.chat.R.dimen.content_10dp);
		successFramelayout.topMargin = getResources().getDimensionPixelSize(
				R.dimen.content_5dp);
		successView = LayoutInflater.from(mContext).inflate(
				R.layout.view_home_soundman_success, null);
		ll_sacnned_successed = successView
				.findViewById(R.id.ll_sacnned_successed);
		ll_time = successView.findViewById(R.id.ll_time);
		ll_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap shows the tip only while the minute text is visible.
				if (wait_minute.getVisibility() == View.VISIBLE) {
					showTimeTip();
				}
			}
		});
		wait_minute = (TextView) successView.findViewById(R.id.wait_minute);
		mainslid_menu_minut_circle = successView
				.findViewById(R.id.mainslid_menu_minut_circle);
		surround_running = (TextView) successView
				.findViewById(R.id.surround_running);
	}

	/**
	 * 根据State，加载（失败，等待，成功）视图
	 *
	 * @param state
	 */
	public void UpdateState(int state) {
		State = state;
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.content_5dp);
		switch (state) {
			case 0:
				if (tv_fail == null) InitFailView();
				// Clearing first keeps a single child in the container. This case sets no padding,
				// so padding from the previous state remains.
				contentView.removeAllViews();
				contentView.addView(tv_fail, failFramelayout);
				stopTimeAnim();
				isOpenWaitAnimation(false);
				break;
			case 1:
				if (successView == null) InitSuccessView();
				contentView.removeAllViews();
				contentView.addView(successView, successFramelayout);
				contentView.setPadding(padding, padding, padding, padding);
				startTimeAnim();
				isOpenWaitAnimation(false);
				break;
			case 2:
				if (loadingView == null) InitLoadingView();
				contentView.removeAllViews();
				contentView.addView(loadingView, loadingFramelayout);
				contentView.setPadding(padding, padding, padding, padding);
				stopTimeAnim();
				isOpenWaitAnimation(true);
				break;
			// Any other value is stored in State but leaves the views unchanged.
			default:
				break;
		}
	}

	/**
	 * description 控制等待动画的执行
	 *
	 * @param isStart
	 */
	private void isOpenWaitAnimation(boolean isStart) {
		// Stays null until the loading view has been inflated, so earlier calls do nothing.
		if (send_animation != null) {
			if (isStart) {
				send_animation.start();
			} else {
				send_animation.stop();
			}
		}
	}

	/**
	 * description 配送员跑腿范围
	 *
	 * @param surroundmanString 富文本
	 */
	public void UpdateSuccessTips(Spanned surroundmanString) {
		if (surround_running != null) {
			surround_running.setText(surroundmanString);
		}
	}

	/**
	 * description 更新时间描述文字
	 **/
	public void UpdateSuccessTimeTips(String time) {
		if (txt_time_tip != null) {
			txt_time_tip.setText(time);
		}
	}

	/**
	 * description 查找配送员成功的视图
	 */
	public void UpdateSuccessWaitTime(String time) {
		if (wait_minute != null) {
			wait_minute.setText(time);
		}
	}

	/**
	 * description 查找配送员成功更新时间
	 */
	public void UpdateWaitTime(String longTime) {
		if (wait_minute != null)
			wait_minute.setText(longTime);
	}

	/**
	 * description 寻找附近跑男动画提示中
	 */
	public void UpdateLoadingTips(String text) {
		if (scanning != null)
			scanning.setText(text);
	}

	/**
	 * description 寻找配送员失败
	 */
	public void UpdateFail(CharSequence text) {
		if (tv_fail != null) {
			tv_fail.setText(text);
		}
	}

	/**
	 * description 显示时间描述文字
	 */
	public void showTimeTip() {
		if (txt_time_tip != null) txt_time_tip.setVisibility(View.VISIBLE);
		if (mHandler != null) {
			// Removing before posting makes repeated taps restart the 3-second hide timer instead
			// of queuing several hides.
			mHandler.removeCallbacks(timeDescShow);
			mHandler.postDelayed(timeDescShow, 3000);
		}
	}

	Runnable timeDescShow = new Runnable() {
		@Override
		public void run() {
			if (txt_time_tip != null) txt_time_tip.setVisibility(View.GONE);
		}
	};

	public void onResume() {
		if (State != 1) return;
		if (mHandler != null) {
			mHandler.removeCallbacks(animDeny);
			// Waits 600 ms before restarting the circle animation; the pending run is replaced if
			// one is already queued.
			mHandler.postDelayed(animDeny, 600);
		}
	}

	public void onPause() {
		if (State != 1) return;
		if (mHandler != null) mHandler.removeCallbacks(animDeny);
		stopTimeAnim();
	}

	public void onDestroy() {
		if (txt_time_tip != null) txt_time_tip.setVisibility(View.GONE);
		// A null token removes every callback and message queued on this handler.
		if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
		stopTimeAnim();
		// Clears the animation set on this view itself, such as the one from startSoundAnimation.
		clearAnimation();
		isOpenWaitAnimation(false);
	}

	Runnable animDeny = new Runnable() {
		@Override
		public void run() {
			startTimeAnim();
		}
	};

	private void startTimeAnim() {
		if (mainslid_menu_minut_circle != null) {
			mainslid_menu_minut_circle.clearAnimation();
			mainslid_menu_minut_circle.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.menu_time_anim));
		}
	}

	private void stopTimeAnim() {
		if (mainslid_menu_minut_circle != null) {
			mainslid_menu_minut_circle.clearAnimation();
		}
	}

	public void startSoundAnimation() {
		if (txt_time_tip != null && txt_time_tip.getVisibility() == View.VISIBLE) {
			txt_time_tip.setVisibility(View.GONE);
		}
		clearAnimation();
		// Plays bottom_scale over 180 ms with an overshoot of 1.3; setAnimation attaches it so it
		// runs on the next draw.
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.bottom_scale);
		ani.setInterpolator(new OvershootInterpolator(1.3f));
		ani.setDuration(180);
		setAnimation(ani);
		ani.start();
	}
}
