/*
 * Draws a light grey line down the rightmost pixel column of a LinearLayout. onDraw runs before
 * the children are drawn, so they paint over the line.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RightLineLinearLayout extends LinearLayout {
	Paint mPaint = new Paint();

	public RightLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, a LinearLayout with no background skips onDraw entirely.
		setWillNotDraw(false);
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int drawX = this.getWidth() - 1;
		canvas.drawLine(drawX, 0, drawX, getHeight(), mPaint);
	}

}
