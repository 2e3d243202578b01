/*
 * Registers itself on the decor view's tree observer at construction and, on each global layout,
 * compares the root height with the bottom of the visible display frame. A report goes out after
 * every layout, not only on changes, so the listener compares state with preState itself.
 * OnDestory must be called to unregister; until then the observer holds this object and its
 * listener.
 */
package finals.view.drag;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window of an activity and tells its listener, on every layout, whether the soft
 * keyboard is shown: the keyboard takes the part of the window below the visible display frame.
 */
public class InputMethodLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/** No layout has been reported yet. */
	private static final int KEYBOARD_STATE_INIT = -1;
	/** The keyboard is hidden. */
	private static final int KEYBOARD_STATE_HIDE = -2;
	/** The keyboard is shown. */
	private static final int KEYBOARD_STATE_SHOW = -3;

	View mRootView;
	onKeyboardsChangeListener mListener;
	int mState = KEYBOARD_STATE_INIT;

	public InputMethodLayout(Activity activity) {
		mRootView = activity.getWindow().getDecorView();
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onGlobalLayout() {
		int screenHeight = mRootView.getRootView().getHeight();
		// Before the first measure the height is 0 and no report is made.
		if (screenHeight <= 0) {
			return;
		}
		Rect visible = new Rect();
		mRootView.getWindowVisibleDisplayFrame(visible);
		// Never negative. A 2000 px root with visible bottom 1200 gives 800, above 2000 / 4 = 500,
		// so SHOW; bottom 1900 gives 100, so HIDE.
		int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
		// Bars take a small strip; a keyboard takes more than a quarter of the window.
		int state = keyboardHeight > screenHeight / 4 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
		// On the first report preState is KEYBOARD_STATE_INIT.
		int preState = mState;
		mState = state;
		if (mListener != null) {
			mListener.onKeyBoardStateChange(state, preState, keyboardHeight, visible.bottom);
		}
	}

	public void OnDestory() {
		// The listener is dropped too, so a layout pass already under way reports nothing.
		mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		mListener = null;
	}

	/**
	 * Told the keyboard state after each layout of the window: state is KEYBOARD_STATE_SHOW or
	 * KEYBOARD_STATE_HIDE, preState the state of the report before. Callers implement either form;
	 * the short one gets the keyboard height and the bottom of the visible frame.
	 */
	public interface onKeyboardsChangeListener {
		/**
		 * The long form forwards to the short one, so overriding either is enough; overriding
		 * neither gets no calls.
		 */
		default void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
			onKeyBoardStateChange(state, keyboardHeight, displayHeight);
		}

		default void onKeyBoardStateChange(int state, int keyboardHeight, int displayHeight) {
		}
	}
}
