/*
 * LinearLayout that draws a 2-pixel bar along its bottom edge, dark grey while selected and fully
 * transparent otherwise.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomLineBlackLinearLayout extends LinearLayout{
	
	Paint mPaint = new Paint();

	public BottomLineBlackLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, a ViewGroup skips onDraw and no bar appears.
		setWillNotDraw(false);
		mPaint.setColor(0xff333333);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mHieght = 2;
		if(isSelected()){
			mPaint.setColor(0xff333333);
		}else{
			mPaint.setColor(0x00ffffff);
		}
		canvas.drawRect(0, getHeight() - mHieght, getWidth(),
				getHeight(), mPaint);
	}
}
