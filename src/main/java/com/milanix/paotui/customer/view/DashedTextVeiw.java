/*
 * Draws the text with a grey dashed line on each side, both at half the view height, leaving a
 * centered gap 1.4 times the measured text width.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.TextView;

public class DashedTextVeiw extends TextView {

	Paint mPaint;

	public DashedTextVeiw(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
	}

	private void InitPaint() {
		mPaint = new Paint();
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Paint.Style.STROKE);// 空心
		mPaint.setStrokeWidth(2);// 线宽
		
	     // Dashes are 12 px drawn and 8 px skipped.
	     PathEffect effects =new DashPathEffect(new float[]{12, 8},1);
	     mPaint.setPathEffect(effects);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float i,endx = 0,end2x = 0;
		float textLen = (float) ((getPaint().measureText(getText().toString()) ) * 1.4);
		// For a 300 px view and 100 px of text, the gap is 140, so the lines run from 0 to 80 and
		// from 220 to 300.
		i = (getWidth() - textLen ) / 2.0f;
		endx = i;
		end2x = getWidth() - endx;
		int y1 , y2,y3,y4;
		y1 =y2=y3=y4=getHeight() / 2;
		canvas.drawLine(0, y1, endx, y2, mPaint);
		canvas.drawLine(end2x, y3, getWidth(), y4, mPaint);
	}
}
