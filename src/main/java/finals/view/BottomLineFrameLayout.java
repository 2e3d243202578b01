/*
 * FrameLayout that draws a 1-pixel light grey line along its bottom. The line is inset left and
 * right by pixel sizes from the line_padding styleable, and both insets are 0 when unset.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.milanix.paotui.customer.R;

public class BottomLineFrameLayout extends FrameLayout {

	Paint mPaint = new Paint();
	int leftPadding = 0;
	int rightPadding = 0;

	public BottomLineFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mPaint.setColor(0xffcccccc);
		mPaint.setStyle(Paint.Style.FILL);
		TypedArray mArray = context.obtainStyledAttributes(attrs,
				R.styleable.line_padding);
		// Indexes 0 and 1 follow the attribute order in the line_padding declaration; recycle
		// hands the array back once both values are read.
		leftPadding = mArray.getDimensionPixelSize(0, 0);
		rightPadding = mArray.getDimensionPixelSize(1, 0);
		mArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int sy = getHeight() - 1;
		canvas.drawLine(leftPadding, sy, getWidth() - rightPadding, sy, mPaint);
	}

}
