/*
 * Shares vertical drags between this list and a HistoryNewList panel. While the panel is taller
 * than its centerHeight, a move goes to the panel in two cases: when it pulls down with the list
 * at its top, or when the panel is still below maxHeight. All other events reach the list as
 * usual. getCurrentScrollY supplies the top-of-list check.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 自定义的AddressListView 实现历史滑动与地址滑动监控
 * 
 */
public class FAddressListView extends AddressBaseListView {
	public HistoryNewList historyNewList;
	boolean isIntercept = false;

	public FAddressListView(Context context) {
		super(context);
	}

	public FAddressListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float mLastY;
	float mDuration;

	/**
	 * 获取地址滑动到的高度
	 */
	public int getCurrentScrollY() {

		int scrollY = 0;
		ListView listview = getRefreshableView();
		View firstChild = listview.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int top = firstChild.getTop();
			// Assumes equal row heights: a first visible position of 3, a row height of 100 and a
			// top of -40 give 340.
			scrollY = -top + (firstChild.getHeight()) * (firstVisiblePosition);

		}
		return scrollY;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (historyNewList != null && historyNewList.getHeight() > historyNewList.centerHeight) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {

				mLastY = ev.getRawY();
				mDuration = 0;
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				// mLastY is reset to 0 after each gesture, so a move arriving without a down first
				// reseeds it and yields a zero delta.
				if (mLastY == 0) {
					mLastY = ev.getRawY();
				}
				mDuration = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// 列表在顶部时向下滑动，或历史列表未展开到最大高度时，交给历史列表处理
				if (mDuration > 0 && (getCurrentScrollY() == 0)
						|| Math.abs(mDuration) > 0
						&& historyNewList.getHeight() < historyNewList.maxHeight) {
					isIntercept = true;
					historyNewList.onTouchEvent(ev);
				}
			}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// Once a move was intercepted, the history list also receives the up or cancel.
				// From the first such move, this list gets none of the gesture's later events but a
				// cancel at its end.
				if (isIntercept) {
					historyNewList.onTouchEvent(ev);
				}
				mLastY = 0;
				mDuration = 0;
			}
				break;
			default:
				break;
			}
			if (!isIntercept) {
				handled = super.dispatchTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				isIntercept = false;
				// The list receives a copy of the final event turned into a cancel, so it drops
				// the gesture instead of acting on it. The copy is recycled afterwards.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		} else {
			handled = super.dispatchTouchEvent(ev);
		}

		return handled;
	}
}
