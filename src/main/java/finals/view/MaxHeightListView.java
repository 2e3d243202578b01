/*
 * Caps the height given to ListView.onMeasure with an AT_MOST spec, so the list sizes itself to
 * its rows below the cap.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that grows with its rows up to a maximum height and scrolls beyond it.
 */
public class MaxHeightListView extends ListView {

	int maxHeight = 0;

	public MaxHeightListView(Context context) {
		super(context);
	}

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A height of 0 or less sets no limit. */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			int size = MeasureSpec.getSize(heightMeasureSpec);
			// An unspecified parent gives no usable size, so the cap is used; with a cap of 300,
			// an exact 500 becomes at most 300 and an exact 200 stays at most 200, so an exact
			// height turns into an upper bound.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
				size = maxHeight;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
