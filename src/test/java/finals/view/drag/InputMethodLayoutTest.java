/*
 * Checks InputMethodLayout's keyboard detection by faking the keyboard. The keyboard helper
 * shrinks the default display's height by the keyboard height and fires a global layout on the
 * activity's decor view, and the layout answers through its listener. Each report carries a state,
 * -3 for shown and -2 for hidden as the assertions use them, plus the previous state, the keyboard
 * height and the visible height. tearDown restores the display height so the next test sees the
 * full window.
 */
package finals.view.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputMethodLayoutTest {

	/**
	 * JUnit builds a new instance for each test, so these initialisers give every test its own
	 * set-up activity and measured window height.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	View decor = activity.getWindow().getDecorView();
	/**
	 * Read after setup, when the window has been laid out; the first test asserts that it is above
	 * 0.
	 */
	int windowHeight = decor.getRootView().getHeight();

	/** The keyboard covers the lower part of the window: the visible frame ends above it. */
	private void keyboard(int keyboardHeight) {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(windowHeight - keyboardHeight);
		// Dispatching the global layout makes every registered layout listener run against the new
		// display height.
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	@After
	public void tearDown() {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(windowHeight);
	}

	@Test
	public void reportsKeyboardShownAndHiddenWithThePreviousState() {
		assertTrue(windowHeight > 0);
		final List<int[]> reports = new ArrayList<int[]>();
		InputMethodLayout layout = new InputMethodLayout(activity);
		layout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
				reports.add(new int[] { state, preState, keyboardHeight, displayHeight });
			}
		});
		// Four layouts give four reports: hidden, shown at half the window, shown again, then
		// hidden.
		keyboard(0);
		int keyboardHeight = windowHeight / 2;
		keyboard(keyboardHeight);
		keyboard(keyboardHeight);
		keyboard(0);

		assertEquals(4, reports.size());
		assertEquals(-2, reports.get(0)[0]);
		// shown: the state changes from hidden, with the keyboard's height and the visible bottom
		assertEquals(-3, reports.get(1)[0]);
		assertEquals(-2, reports.get(1)[1]);
		assertEquals(keyboardHeight, reports.get(1)[2]);
		// The visible height is the window height minus the keyboard: in an 800 px window, a 400
		// px keyboard leaves 400.
		assertEquals(windowHeight - keyboardHeight, reports.get(1)[3]);
		// a repeated layout reports the same state again
		assertEquals(-3, reports.get(2)[0]);
		assertEquals(-3, reports.get(2)[1]);
		// hidden again
		assertEquals(-2, reports.get(3)[0]);
		assertEquals(-3, reports.get(3)[1]);
	}

	@Test
	public void shortListenerFormGetsStateKeyboardAndVisibleHeight() {
		final List<int[]> reports = new ArrayList<int[]>();
		InputMethodLayout layout = new InputMethodLayout(activity);
		layout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state, int keyboardHeight, int displayHeight) {
				reports.add(new int[] { state, keyboardHeight, displayHeight });
			}
		});
		int keyboardHeight = windowHeight / 2;
		// The three-argument overload gets the same state, keyboard height and visible height,
		// without the previous state.
		keyboard(keyboardHeight);

		assertEquals(1, reports.size());
		assertEquals(-3, reports.get(0)[0]);
		assertEquals(keyboardHeight, reports.get(0)[1]);
		assertEquals(windowHeight - keyboardHeight, reports.get(0)[2]);
	}

	@Test
	public void aSmallStripIsNoKeyboardAndNothingIsToldAfterOnDestory() {
		final List<Integer> states = new ArrayList<Integer>();
		InputMethodLayout layout = new InputMethodLayout(activity);
		layout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
				states.add(state);
			}
		});
		// a status or navigation bar
		keyboard(windowHeight / 10);
		// After OnDestory, the half-window keyboard that follows is not reported, so only the
		// strip's report remains.
		layout.OnDestory();
		keyboard(windowHeight / 2);

		// A tenth of the window, 80 px in an 800 px window, is reported as hidden, not as a
		// keyboard.
		assertEquals(1, states.size());
		assertEquals(-2, (int) states.get(0));
	}
}
