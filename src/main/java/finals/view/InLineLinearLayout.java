/*
 * A LinearLayout that draws count evenly spaced vertical divider lines over its children, inset
 * top and bottom by padding. Both values come from the inline styleable, defaulting to 1 and 0,
 * and setCount changes the count and redraws.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class InLineLinearLayout extends LinearLayout {
	Paint mPaint;
	int count=1;
	int padding=0;
	
	public InLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		InitPaint(context, attrs);
	}
	
	private void InitPaint(Context context,AttributeSet attrs) {
		mPaint=new Paint();
		mPaint.setColor(0xFFDDDDDD);
		// The stroke width is never set, so lines use Paint's default hairline.
		mPaint.setStyle(Paint.Style.FILL);
		if (attrs!=null) {
			TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.inline);
			count=a.getInt(0, 1);
			padding=a.getDimensionPixelSize(1, 0);
			a.recycle();
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mPaint!=null&&count>=1) {
			// Splits the width into count+1 slots: count 2 over 300px puts lines at 100 and 200.
			int item=getWidth()/(1+count);
			for (int i = 1; i <= count; i++) {
				int len=item*i;
				// Drawn after super.draw, so the lines lie on top of the children.
				canvas.drawLine(len, padding, len, getHeight()-padding, mPaint);
			}
		}
	}
	
	public void setCount(int number){
		count=number;
		postInvalidate();
	}
}
