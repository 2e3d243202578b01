/*
 * LinearLayout whose bottom bar marks selection. While selected the bar is orange and as tall as
 * order_line_height; otherwise it is a 1-pixel light grey line.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class BottomLineOrangeLinearLayout extends LinearLayout {

	Paint mPaint = new Paint();

	public BottomLineOrangeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mPaint.setColor(0xffDDDDDD);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The single Paint serves both states, so its colour is set again on every draw.
		float mHieght = 1;
		if (isSelected()) {
			mPaint.setColor(0xffff8b03);
			mHieght = getResources().getDimension(R.dimen.order_line_height);
		} else {
			mPaint.setColor(0xffDDDDDD);
		}
		canvas.drawRect(0, getHeight() - mHieght, getWidth(), getHeight(),
				mPaint);
	}

}
