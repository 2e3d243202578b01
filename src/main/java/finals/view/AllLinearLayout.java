/*
 * Draws a light gray one-pixel frame along all four edges of a LinearLayout.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AllLinearLayout extends LinearLayout {

	Paint mPaint;

	public AllLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, a LinearLayout skips onDraw and no frame appears.
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setColor(0xFFDDDDDD);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bottom and right lines sit at size minus one so they fall inside the view's pixels.
		int height = getHeight()-1;
		//上   画横线
		canvas.drawLine(0, 0, getWidth(), 0, mPaint);
		//下
		canvas.drawLine(0, height, getWidth(), height, mPaint);
		
		//画竖线
		//左
		canvas.drawLine(0,0,0,getHeight(),mPaint);
		//右
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), mPaint);
	}
}
