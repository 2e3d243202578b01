/*
 * Draws a 2-pixel strip along the bottom edge of a frame layout, in the e5e5e5 color resource
 * while selected and fully transparent otherwise.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.milanix.paotui.customer.R;

/**根据选项是否被选中而改变底部线条颜色**/
public class SetBottomLine extends FrameLayout {
	
	Paint mPaint;
	
	public SetBottomLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	public SetBottomLine(Context context) {
		super(context);
		InitData();
	}
	
	private void InitData(){
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(
				R.color.color_e5e5e5));
		mPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * FrameLayout skips onDraw unless drawing is enabled, which InitData does.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float BottomLine = 2;
		// The color is chosen again on every draw, so the strip follows the current selected state
		// and the color set in InitData is only a starting value.
		if(isSelected()){
			mPaint.setColor(getResources().getColor(
					R.color.color_e5e5e5));
		}else{
			// 完全透明的白色
			mPaint.setColor(0x00FFFFFF);
		}
		// The strip spans the full width from height minus 2 down to the bottom edge.
		canvas.drawRect(0, getHeight()-BottomLine, getWidth(),
				getHeight(), mPaint);
	}
}
