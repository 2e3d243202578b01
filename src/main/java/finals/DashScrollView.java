/*
 * Hands the divider to a DashDrawHelper set up from the layout attributes at construction; draw
 * paints it after the content, so it lies on top.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that draws a DashDrawHelper divider across its top edge.
 */
public class DashScrollView extends ScrollView {
	DashDrawHelper mDashDrawHelper = null;

	public DashScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDashDrawHelper = new DashDrawHelper(this);
		mDashDrawHelper.InitView(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The divider stays at the top of the visible part while the content scrolls.
		canvas.save();
		canvas.translate(0, getScrollY());
		mDashDrawHelper.DrawLine(canvas, this);
		canvas.restore();
	}

	/**
	 * 是否显示分割线
	 */
	public void setShowDash(boolean isShow) {
		// Passed straight to the helper, which decides whether DrawLine paints anything.
		mDashDrawHelper.setShowDash(isShow);
	}
}
