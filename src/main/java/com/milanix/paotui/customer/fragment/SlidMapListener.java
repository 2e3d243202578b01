/*
 * Touch listener that lets the user drag the height of the orderDetial panel, then animates it
 * fully open or closed on release. The height can range from 0 up to the room left by the other
 * panels. ACTION_DOWN computes that limit from the current view heights, and ACTION_MOVE resizes
 * the panel by each finger delta. ACTION_UP or ACTION_CANCEL picks the end position from the
 * direction of the last move.
 */
package com.milanix.paotui.customer.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import finals.view.AnimLinearLayout;

public class SlidMapListener implements View.OnTouchListener {
	View rootView;
	AnimLinearLayout orderDetial;
	View self_info;
	View order_state;
	View order_complete_view;
	View functionView;
	View note_ll;
	View goodsmoney_pay_state_ll;
	/**
	 * Chooses whether order_state or order_complete_view is subtracted when maxHeight is computed.
	 */
	private boolean IsOrderStateView = true;

	int maxHeight = 0;

	public void setIsOrderStateView(boolean isOrderStateView) {
		IsOrderStateView = isOrderStateView;
	}

	public SlidMapListener(View rootView, AnimLinearLayout orderDetial,
			View self_info, View order_state, View order_complete_view,
			View functionView, View note_ll,View goodsmoney_pay_state_ll) {
		super();
		this.rootView = rootView;
		this.orderDetial = orderDetial;
		this.self_info = self_info;
		this.order_state = order_state;
		this.order_complete_view = order_complete_view;
		this.functionView = functionView;
		this.note_ll = note_ll;
		this.goodsmoney_pay_state_ll= goodsmoney_pay_state_ll;
		// The same params object is changed in place on every move and reapplied to the panel.
		layoutParams = orderDetial.getLayoutParams();
	}

	float startY = 0;
	float duration = 0;
	ViewGroup.LayoutParams layoutParams;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			if (IsOrderStateView)
				maxHeight = rootView.getHeight() - self_info.getHeight()
						- order_state.getHeight() - functionView.getHeight()
						- note_ll.getHeight() - goodsmoney_pay_state_ll.getHeight();
			else
				maxHeight = rootView.getHeight() - self_info.getHeight()
						- order_complete_view.getHeight()
						- functionView.getHeight() - note_ll.getHeight()- goodsmoney_pay_state_ll.getHeight();
			// 停止自动滑动
			orderDetial.StopScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down shrinks the panel: a move from rawY 400 to 420 gives a delta of 20,
			// taking a height of 300 to 280, clamped to 0..maxHeight.
			duration = event.getRawY() - startY;
			startY = event.getRawY();
			layoutParams.height -= (int) duration;
			if (layoutParams.height > maxHeight)
				layoutParams.height = maxHeight;
			else if (layoutParams.height < 0)
				layoutParams.height = 0;
			orderDetial.setLayoutParams(layoutParams);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A negative last delta, meaning the finger was moving up, opens the panel to
			// maxHeight and selects self_info; otherwise it closes to 0.
			if (duration < 0) {
				// 向上滑动
				orderDetial.startScroll(layoutParams.height, maxHeight);
				self_info.setSelected(true);
			} else {
				// 向下移动
				orderDetial.startScroll(layoutParams.height, 0);
				self_info.setSelected(false);
			}
			break;
		}
		// Returning true consumes every event, so the later move and up events keep arriving here.
		return true;
	}

}
