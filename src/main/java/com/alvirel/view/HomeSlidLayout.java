/*
 * Animates an order panel (home_order_ll) between a collapsed and an expanded height, using a
 * Scroller whose Y value is read as a pixel height rather than a scroll offset. scrollOpen and
 * scrollClose start a 300 ms run between minHeight and maxHeight. computeScroll then passes every
 * frame to updateHeight, which clamps the height and turns it into a 0–1 progress. That progress
 * drives the order content, the header fades, the ad visibility, the style callback and the scroll
 * listener. When an open run lands on maxHeight, changeViews swaps the layout weights. While open,
 * a downward drag over the panel of more than 20 pixels closes it.
 */
package com.alvirel.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.bean.MainSlidOrderBean;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

public class HomeSlidLayout extends LinearLayout {

	private Scroller mScroller;
	MainSlidMenuActivity menuActivity;
	BaseApplication application;

	/**
	 * Refreshed from home_order_content on every open and close; updateHeight scales it by
	 * progress to reveal the note area gradually.
	 */
	int OrderNoteHeight = 0;

	public boolean isOpen = false;

	View home_order_ll;
	View home_top_ll;
	View running_msg_tip;
	View home_title_bar;
	View close_quick_view;
	View icon_userhall;

	HomeBtnsView home_btns_view;
	HomeMenuView home_menu_view;
	HomeOrderContentView home_order_content;
	HomeAdView home_ad_view;
	RedBagCountView get_red_bag;

	/**
	 * Both bounds are written only by changeCriticalHeight, which only scrollOpen calls, so
	 * scrollClose and updateOrderHeight reuse the values from the last open and see 0 before any
	 * open.
	 */
	private int minHeight;
	private int maxHeight;

	ObjectAnimator objectAnimator;
	HomeScrollListener mScrollListener;

	ChangeViewCallBack mChangeViewCallBack;

	public HomeSlidLayout(Context context) {
		super(context);
		InitView(context);
	}

	public HomeSlidLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		// Created before the edit-mode check so computeScroll and isFinished still work in the
		// layout preview.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		if (isInEditMode()) return;
		// The host context must be a MainSlidMenuActivity, otherwise this cast throws
		// ClassCastException.
		menuActivity = (MainSlidMenuActivity) context;
		application = Utility.getBaseApplication(context);
	}

	@Override
	protected void onFinishInflate() {
		home_top_ll = findViewById(R.id.home_top_ll);
		home_order_ll = findViewById(R.id.home_order_ll);
		home_order_content = (HomeOrderContentView) findViewById(R.id.home_order_content);
		running_msg_tip = findViewById(R.id.running_msg_tip);
		get_red_bag = (RedBagCountView) findViewById(R.id.get_red_bag);
		home_title_bar = findViewById(R.id.home_title_bar);
		close_quick_view = findViewById(R.id.close_quick_view);
		home_menu_view = (HomeMenuView) findViewById(R.id.home_menu_view);
		home_btns_view = (HomeBtnsView) findViewById(R.id.home_btns_view);
		icon_userhall = findViewById(R.id.icon_userhall);
		home_ad_view = (HomeAdView) findViewById(R.id.home_ad_view);
		super.onFinishInflate();
	}

	/**
	 * 打开整个下单界面
	 */
	public void scrollOpen() {
		if (isOpen) return;
		if (home_order_content != null) {
			home_order_content.changeFocus(true);
			OrderNoteHeight = home_order_content.getOrderNoteHeight();
		}
		// Bounds are measured at open time, so changes in layout height or ad visibility since the
		// previous open are picked up.
		changeCriticalHeight(getHeight());
		startScroll(minHeight, maxHeight);
		StartAdViewAnimation(false);
		isOpen = true;
	}

	// 根据广告栏的显示与否计算高度
	private void changeCriticalHeight(int height) {
		int adHeight = 0;
		if (home_ad_view != null && home_ad_view.getVisibility() == View.VISIBLE) {
			adHeight = home_ad_view.getHeight();
		}
		// Example: with height 1000, a content_53dp offset of 150, a visible ad 100 tall and
		// home_top_ll 400 tall, maxHeight is 750 and minHeight is 500.
		maxHeight = height - getResources().getDimensionPixelOffset(R.dimen.content_53dp) - adHeight;
		minHeight = height - home_top_ll.getHeight() - adHeight;
	}

	public void scrollClose() {
		if (!isOpen) return;

		HideKeyBoard();
		if (home_order_content != null) {
			home_order_content.changeFocus(false);
			OrderNoteHeight = home_order_content.getOrderNoteHeight();
		}
		// Pins the panel to its current pixel height and gives the top block weight 1 before
		// shrinking, so the top block fills the space the panel releases.
		changeWeightOnClose();
		startScroll(maxHeight, minHeight);
		StartAdViewAnimation(true);
		isOpen = false;
	}


	/**
	 * Reapplies the expanded height and, because the argument equals maxHeight, repeats
	 * changeViews' expanded-state work; it only makes sense after an open has set maxHeight.
	 */
	public void updateOrderHeight() {
		updateHeight(maxHeight);
		changeViews(maxHeight);
	}

	/**
	 * 开启滚动动画
	 *
	 * @param start 开始高度
	 * @param end   终点高度
	 */
	private void startScroll(int start, int end) {
		stopScroll();
		// Both X and Y get the same start and delta, but only Y is read; the 300 ms duration
		// matches the ad animator.
		mScroller.startScroll(start, start, end - start, end - start, 300);
		invalidate();
	}

	/**
	 * 停止滚动动画
	 */
	private void stopScroll() {
		if (mScroller != null) {
			mScroller.abortAnimation();
		}
	}

	// 动画更新中，不断更新布局高度
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			updateHeight(mScroller.getCurrY()); // 动画更新 + ing
			// The final frame reaches changeViews, which acts only when that value is maxHeight,
			// i.e. at the end of an open.
			if (mScroller.getCurrY() == mScroller.getFinalY()) {
				changeViews(mScroller.getCurrY()); // 展开状态改变
			}
			// Schedules another draw so computeScroll keeps running until computeScrollOffset
			// reports the run finished.
			postInvalidate();
		}
	}

	/**
	 * 当界面处于完全显示下，重要控件重新赋值（LayoutParamsm）
	 */
	private void changeViews(int currY) {
		if (currY == maxHeight && menuActivity != null) {
			MainSlidOrderBean mainSlidOrderBean = menuActivity.getMainSlidOrderBean();
			OrderEnterBean orderEnterBean = mainSlidOrderBean.getOrderEnterBean();
			SearchResultItem endItem = mainSlidOrderBean.getEndResultItem();
			// With send type 1 and no end item yet chosen, the order content plays its shake
			// animation.
			if (orderEnterBean.getSendType() == 1 && endItem == null) {
				home_order_content.StartBuySharkAnimation();
			}
			changeWeightOnTop();
		}
	}

	/**
	 * 当处于展开状态下，发生权重位置调整
	 */
	private void changeWeightOnTop() {
		// -1 is MATCH_PARENT; the panel keeps the full maxHeight with weight 1 while the top block
		// shrinks to the content_53dp size.
		LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(-1, maxHeight);
		LayoutParams.weight = 1;
		home_order_ll.setLayoutParams(LayoutParams);

		LayoutParams = new LinearLayout.LayoutParams(-1,
				getResources().getDimensionPixelSize(R.dimen.content_53dp));
		home_top_ll.setLayoutParams(LayoutParams);
	}


	/**
	 * 当处于收起状态下，发生权重位置调整
	 */
	private void changeWeightOnClose() {
		LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(-1,
				home_order_ll.getHeight());
		home_order_ll.setLayoutParams(LayoutParams);

		LayoutParams = new LinearLayout.LayoutParams(-1, -1);
		LayoutParams.weight = 1;
		home_top_ll.setLayoutParams(LayoutParams);
	}

	// 展开/收起时广告动画
	private void StartAdViewAnimation(boolean isOpen) {
		// The parameter shadows the field: scrollClose passes true, which slides the ad up from
		// its own height back to 0, while scrollOpen passes false, which slides it down out of
		// view.
		if (home_ad_view == null || home_ad_view.isEmpty) return;
		StopAdViewAnimation();
		if (isOpen) {
			objectAnimator = ObjectAnimator.ofFloat(home_ad_view, "translationY",
					home_ad_view.getHeight(), 0);

		} else {
			objectAnimator = ObjectAnimator.ofFloat(home_ad_view, "translationY",
					0, home_ad_view.getHeight());
		}
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(300).start();
	}

	public void StopAdViewAnimation() {
		if (objectAnimator != null) {
			objectAnimator.cancel();
			objectAnimator = null;
		}
	}

	/**
	 * description   更新高度
	 */
	private void updateHeight(int currH) {
		int currY = currH;
		// Clamps to the range [minHeight, maxHeight] so the panel never goes past either bound.
		if (currY <= minHeight) {
			currY = minHeight;
		} else if (currY >= maxHeight) {
			currY = maxHeight;
		}
		if (home_order_ll != null) {
			LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams)
					home_order_ll.getLayoutParams();
			LayoutParams.height = currY;
			home_order_ll.setLayoutParams(LayoutParams);
		}
		// Example: minHeight 500, maxHeight 750, currY 625 gives 125 / 250 = 0.5.
		float progress = Math.abs((float) (currY - minHeight) / (float) (maxHeight - minHeight));
		if (home_order_content != null) {
			// With OrderNoteHeight 200 and progress 0.5 this is 100, passed with false; only the
			// full height is passed with true.
			int scrollHeight = (int) (OrderNoteHeight * progress);
			if (scrollHeight < OrderNoteHeight) {
				home_order_content.updateNoteHeight(scrollHeight, false);
			} else {
				home_order_content.updateNoteHeight(OrderNoteHeight, true);
			}
			home_order_content.ScrollUpdate(progress);
		}
		ChangeViewAlpha(progress);
		if (home_ad_view != null && !home_ad_view.isEmpty) {
			// The ad is hidden only at full progress and shown again once progress drops below
			// 0.6, so between 0.6 and 1 its visibility stays as it was.
			if (progress >= 1) {
				if (home_ad_view.getVisibility() != View.GONE) {
					home_ad_view.setVisibility(View.GONE);
				}
			} else if (progress < 0.6f && home_ad_view.getVisibility() != View.VISIBLE) {
				home_ad_view.setVisibility(View.VISIBLE);
			}
		}
		// isOpen is already flipped when the frames run, so the callback fires on every frame past
		// halfway: true while opening at 0.5 or more, false while closing at 0.5 or less.
		if (isOpen) {
			if (progress >= 0.5f && mChangeViewCallBack != null) {
				mChangeViewCallBack.onChangeStyle(true);
			}
		} else {
			if (progress <= 0.5f && mChangeViewCallBack != null) {
				mChangeViewCallBack.onChangeStyle(false);
			}
		}
		if (mScrollListener != null) {
			mScrollListener.scrollChange(progress);
		}
	}

	public void setScrollListener(HomeScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	public interface HomeScrollListener { // 展开视图滚动过程中
		void scrollChange(float progress);
	}

	public interface ChangeViewCallBack { // 滚动过半时切换样式
		void onChangeStyle(boolean isChang);
	}

	float mLastDownY = 0;
	float mLastDownX = 0;

	/**
	 * 当手指在下单界面区域内向下滑动时，拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isOpen) return false;

		// While an animation is running, every event is intercepted, so children receive no
		// touches until the panel settles.
		if (mScroller.isFinished()) {
			boolean isIntercept;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastDownY = ev.getRawY();
					mLastDownX = ev.getRawX();
					break;
				case MotionEvent.ACTION_MOVE:
					float cMotionY = ev.getRawY();
					float cMotionX = ev.getRawX();
					if (isInOrderViewRange(cMotionY)) {
						float diffX = cMotionX - mLastDownX;
						// Holds the vertical pixel change since the last sample, positive for
						// downward moves; the last point moves only while the finger is inside the
						// panel.
						int duration = (int) (cMotionY - mLastDownY);
						mLastDownY = cMotionY;
						mLastDownX = cMotionX;
						if (duration > 0) {
							boolean isScrollY = isScrollY(diffX, duration);
							if (isScrollY) {
								isIntercept = false;
								// Over the note area, the event is taken only when the note
								// content cannot scroll any further that way, so the note scrolls
								// before the panel closes.
								if (isTouchNoteTag(cMotionY)) {
									if (!home_order_content.isCanScrollY(-duration)) {
										isIntercept = true;
									}
								} else {
									isIntercept = true;
								}
								if (isIntercept) return true;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mLastDownX = -1;
					break;
			}
			return super.onInterceptTouchEvent(ev);
		}
		return true;
	}

	/**
	 * Accumulated downward travel in onTouchEvent; -1 marks that no gesture is being tracked.
	 */
	int duration = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isOpen) return false;

		// When interception begins mid-gesture, no ACTION_DOWN reaches this method, so the start
		// point comes from the first event received and duration counts up from -1.
		if (mLastDownY == -1) {
			mLastDownY = event.getRawY();
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastDownY = event.getRawY();
				duration = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float cMotionY = event.getRawY();
				if (isInOrderViewRange(cMotionY)) {
					int dy = (int) (cMotionY - mLastDownY);
					if (dy > 0) {
						duration += dy;
						mLastDownY = cMotionY;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Closes once the downward travel exceeds 20 pixels, then re-enables the
				// activity's drawer gesture.
				if (duration >= 0 && duration > 20) {
					scrollClose();
					if (menuActivity != null) {
						menuActivity.isOpenDrawerLayoutGesture(true);
					}
				}
				duration = -1;
				mLastDownY = -1;
				break;
		}
		return true;
	}

	/**
	 * 点击区在下单界面区域
	 */
	private boolean isInOrderViewRange(float y) {
		int[] position = new int[2];
		home_order_ll.getLocationOnScreen(position);
		// Raw screen Y is compared with the panel's on-screen bounds; the strict checks leave out
		// both edges.
		return y < home_order_ll.getHeight() + position[1] && y > position[1];
	}

	/**
	 * 是否是上下滚动
	 */
	private boolean isScrollY(float dx, float dy) {
		boolean isStartScroll = false;
		// Counts only moves that are mostly vertical and point downward.
		if (Math.abs(dy) > Math.abs(dx) && dy > 0) {
			isStartScroll = true;
		}
		return isStartScroll;
	}

	// 当前Y坐标处于下单备注区域
	private boolean isTouchNoteTag(float y) {
		boolean isTouchNoteTag = false;
		if (home_order_content.getUnScrollRange() != null) {
			int[] scroll = home_order_content.getUnScrollRange();
			if (y > scroll[0] && y < scroll[1]) isTouchNoteTag = true;
		}
		return isTouchNoteTag;
	}


	/**
	 * 更新头部按钮的透明度
	 *
	 * @param progress
	 */
	public void ChangeViewAlpha(float progress) {
		// Below 0.25 the buttons view receives the live progress; from 0.25 up it receives false
		// and 0.
		if (progress < 0.25) {
			if (home_btns_view != null) home_btns_view.changeRightViews(true, progress);
		} else {
			if (home_btns_view != null) home_btns_view.changeRightViews(false, 0);
		}
		/**
		 * 0 - 0.5时，头部按钮直接显示/消失
		 */
		if (progress < 0.5) {
			if (close_quick_view != null) {
				close_quick_view.setVisibility(View.GONE);
				close_quick_view.setAlpha(0);
			}
			if (home_menu_view != null) {
				home_menu_view.setAlpha(1);
				home_menu_view.setVisibility(View.VISIBLE);
			}
			if (home_title_bar != null) {
				home_title_bar.setAlpha(1);
				home_title_bar.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 0.5 - 0.9时，头部按钮渐变显示/消失
		 */
		else if (progress > 0.5 && progress < 0.9) {
			if (home_menu_view != null) {
				home_menu_view.setVisibility(View.VISIBLE);
				home_menu_view.setAlpha((1 - progress) * 2);
			}
			if (home_title_bar != null) {
				home_title_bar.setVisibility(View.VISIBLE);
				home_title_bar.setAlpha((1 - progress) * 4);
			}
			if (close_quick_view != null) {
				close_quick_view.setVisibility(View.VISIBLE);
				close_quick_view.setAlpha(progress * 4 - 3);
			}
		}
		/**
		 * 大于0.9时，头部按钮直接显示/消失
		 */
		else {
			if (home_menu_view != null) {
				home_menu_view.setVisibility(View.GONE);
				home_menu_view.setAlpha(0);
			}
			if (home_title_bar != null) {
				home_title_bar.setVisibility(View.GONE);
				home_title_bar.setAlpha(0);
			}
			if (close_quick_view != null) {
				close_quick_view.setVisibility(View.VISIBLE);
				close_quick_view.setAlpha(1);
			}
		}
	}


	public void setChangeViewCallBack(ChangeViewCallBack mChangeViewCallBack) {
		this.mChangeViewCallBack = mChangeViewCallBack;
	}

	private void HideKeyBoard() {
		if (menuActivity == null) return;
		View view = menuActivity.getWindow().peekDecorView();
		// Returns early when there is no decor view or it is not attached to a window.
		if (view == null || view.getWindowToken() == null) return;

		InputMethodManager inputmanger = (InputMethodManager) menuActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void onDestroy() {
		StopAdViewAnimation();
		resetViewStyle();
	}

	private void resetViewStyle() {
		// If a run is still in progress, it is cut short and the layout is forced into the
		// collapsed state; isOpen is cleared first so updateHeight sends onChangeStyle(false).
		if (!mScroller.isFinished()) {
			stopScroll();
			changeWeightOnClose();
			isOpen = false;
			updateHeight(minHeight);
		}
		if (home_ad_view != null && !home_ad_view.isEmpty) {
			// Drops any leftover slide offset so the ad sits at its laid-out position.
			home_ad_view.setTranslationY(0);
			home_ad_view.requestLayout();
		}
	}
}
