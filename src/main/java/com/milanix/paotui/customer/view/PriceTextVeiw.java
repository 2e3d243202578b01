/*
 * A TextView that draws a 1px light-grey line at mid-height on each side of its text, leaving a
 * centred gap 1.4 times the text width. For example, a 300px-wide view with 100px of text gets a
 * 140px gap, with lines from 0 to 80 and from 220 to 300.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceTextVeiw extends TextView{

	public PriceTextVeiw(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
	}
	Paint mPaint;
	
	private void InitPaint() {
		mPaint = new Paint();
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Measures the whole text as one line with the view's own paint, so wrapped text yields a
		// gap wider than any single line.
		float textWidth = getPaint().measureText(getText().toString());
		//宽度的1.4倍
		float gapWidth = (float) (textWidth * 1.4);
		//空出的左侧
		float left = (getWidth() - gapWidth)/2;
		//空出的右侧
		float right = getWidth() - left;
		//画线的高度
		float height = getHeight()/2;
		
		canvas.drawLine(0, height, left, height, mPaint);
		canvas.drawLine(right, height, getWidth(), height, mPaint);
		
	}

}
