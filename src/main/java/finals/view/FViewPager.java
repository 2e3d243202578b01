/*
 * Draws the points in dispatchDraw, after the pages, so they lie over them; setShowPoint switches
 * them and redraws. Nothing is drawn for fewer than two pages.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that can show one point per page at its bottom, the current page's point filled.
 */
public class FViewPager extends ViewPager {

	boolean showPoint = false;

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FViewPager(Context context) {
		super(context);
	}

	public FViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (!showPoint || count < 2) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float radius = 3 * density;
		float gap = 12 * density;
		// The canvas is in scrolled coordinates, so adding getScrollX keeps the points still while
		// pages slide; 3 pages, a 12 px gap and a 360 px width give scroll + (360 - 24) / 2 =
		// scroll + 168.
		float startX = getScrollX() + (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() - 12 * density;
		for (int i = 0; i < count; i++) {
			// The current point is white, the others a translucent gray.
			mPaint.setColor(i == getCurrentItem() ? Color.WHITE : 0x88888888);
			canvas.drawCircle(startX + gap * i, y, radius, mPaint);
		}
	}
}
