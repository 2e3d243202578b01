/*
 * LinearLayout that draws light grey vertical dividers splitting its width into equal slots, one
 * slot per child that is not GONE, whatever the children's real widths.
 */
package finals.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CenterLinearLayout extends LinearLayout {

	Paint mPaint;

	public CenterLinearLayout(Context context) {
		super(context);
		InitPaint();
	}

	public CenterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
	}

	@SuppressLint("NewApi")
	public CenterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitPaint();
	}

	private void InitPaint() {
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setColor(0xffDDDDDD);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画分割线
		int childCount = getChildCount();
		// INVISIBLE children still take a slot; only GONE ones are dropped.
		int usedCount = childCount;
		for (int i = 0; i < childCount; i++) {
			View mView = getChildAt(i);
			if (mView != null && mView.getVisibility() == View.GONE) {
				usedCount--;
			}
		}

		// Example: width 300 with 3 counted children draws lines at x 100 and 200, from 40 pixels
		// below the top to 40 above the bottom.
		for (int i = 1; i < usedCount; i++) {
			canvas.drawLine(getWidth() / usedCount * i, 40, getWidth()
					/ usedCount * i, getHeight() - 40, mPaint);
		}
	}
}
