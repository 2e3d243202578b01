package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import finals.view.FPullToRefreListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FPullToRefreListView list = new FPullToRefreListView(activity);
	private int refreshes;

	private void showList() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes++;
			}
		});
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** A finger put down at y 10 and moved down through the given points, then lifted. */
	private void pull(float... ys) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		float y = 10;
		for (float next : ys) {
			y = next;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
	}

	@Test
	public void pullingDownFarEnoughCallsTheRefreshListenerOnce() {
		showList();
		pull(100, 300, 500);
		assertEquals(1, refreshes);
		assertTrue(list.isRefreshing());
		// a second pull while refreshing starts nothing; after onRefreshComplete it does
		pull(100, 300, 500);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(100, 300, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void aShortPullOrADisabledModeRefreshesNothing() {
		showList();
		pull(30, 50);
		assertEquals(0, refreshes);
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull(100, 300, 500);
		assertEquals(0, refreshes);
	}
}
