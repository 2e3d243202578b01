/*
 * A TextView that draws a light grey vertical line in its rightmost pixel column, after the text
 * and across the full height.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

public class RightLineTextView extends TextView {
	Paint mPaint = new Paint();

	public RightLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// width - 1 is the last column inside the view; a line at x = width would be clipped away.
		int drawX = this.getWidth() - 1;
		canvas.drawLine(drawX, 0, drawX, getHeight(), mPaint);
	}

}
