/*
 * Checks that TimeView's three wheels, after touch drags, give a getTime string built from the
 * texts their adapters show. The view is measured at 600 px wide and laid out so the wheels have
 * real heights to drag against. The expected time is rebuilt from the adapter texts at the
 * selected indexes: the day text, then the hour and minute zero-padded.
 */
package com.alvirel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Drags the wheel up by the given number of items and lets go. */
	private void drag(WheelView wheel, int items) {
		// This assumes five visible items, so one item is a fifth of the height; for example, a
		// 250 px wheel gives 50 px per item.
		int itemHeight = wheel.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		// The drag starts at the wheel's vertical middle, with one move per item and timestamps 1
		// ms apart.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= items; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i * itemHeight, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + items + 1, MotionEvent.ACTION_UP, 10, y - items * itemHeight, 0));
		// Idling lets the wheel finish settling on its new item before the index is read.
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void theWheelsGiveTheTimeTheirAdaptersShow() {
		TimeView timeView = new TimeView(activity);
		// from an hour on to two days on, in steps of 10 minutes, no immediate item
		timeView.setDuration(60, 2880, 0, 0, 10);
		timeView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		timeView.layout(0, 0, 600, timeView.getMeasuredHeight());
		WheelView day = (WheelView) timeView.findViewById(R.id.noon);
		WheelView hour = (WheelView) timeView.findViewById(R.id.hour);
		WheelView minute = (WheelView) timeView.findViewById(R.id.minute);

		drag(day, 1);
		// changing the day keeps the hour, so the hour and minute wheels start from their first item
		hour.setCurrentItem(0);
		drag(hour, 2);
		minute.setCurrentItem(0);
		drag(minute, 3);

		assertEquals(1, day.getCurrentItem());
		assertEquals(2, hour.getCurrentItem());
		assertEquals(3, minute.getCurrentItem());
		String dayText = timeView.noonadapter.getItemText(1).toString();
		// The unit suffix is stripped so parseInt can read the number; for example, "9点" becomes
		// 9, which formats as "09".
		String hourText = timeView.houradapter.getItemText(2).toString().replace("点", "").trim();
		String minuteText = timeView.miniAdapter.getItemText(3).toString().replace("分", "").trim();
		String time = timeView.getTime();
		assertTrue(timeView.isSubscribe);
		assertEquals(String.format("%s %02d:%02d", dayText, Integer.parseInt(hourText), Integer.parseInt(minuteText)),
				time);
	}
}
