/*
 * Adds only setRefreshable, which maps onto setEnabled; a disabled SwipeRefreshLayout does not
 * start its pull gesture, while the child still gets the touches.
 */
package finals.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose pull gesture can be switched off, for example while a child scrolls
 * its own text or while there is nothing to reload.
 */
public class FSwipeRefreshLayout extends SwipeRefreshLayout {

	public FSwipeRefreshLayout(Context context) {
		super(context);
	}

	public FSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A layout that is not refreshable ignores the pull gesture. */
	public void setRefreshable(boolean refreshable) {
		setEnabled(refreshable);
	}
}
