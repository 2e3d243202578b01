/*
 * Tab text view that, when selected, draws a colored underline along its bottom edge and raises
 * its text size from 13 to 14 dip. The underline is inset from both sides by one of two dimension
 * resources, chosen by the length of the text.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CouponXTextView extends TextView {

    Paint mPaint;

    public CouponXTextView(Context context) {
        super(context);
        InitPaint();
    }

    public CouponXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint();
    }


    /**
     * 绘制可点击的画笔
     */
    private void InitPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {//是否被选择
            mPaint.setColor(Color.parseColor("#bf913b"));
            float lineWeig = 0;
            float lineHeigh = getResources().getDimension(R.dimen.default_title_indicator_footer_line_height);
            // Text of up to 4 characters uses tab_line_weight1 as the side inset; longer text uses
            // tab_line_weight2.
            if (length() <= 4) {
                lineWeig = getResources().getDimension(R.dimen.tab_line_weight1);
            } else {
                lineWeig = getResources().getDimension(R.dimen.tab_line_weight2);
            }
            // The rectangle runs from lineWeig to the width minus lineWeig and covers the bottom
            // lineHeigh pixels of the view.
            canvas.drawRect(lineWeig, this.getHeight()
                    - lineHeigh,

                    this.getWidth() - lineWeig, getHeight(), mPaint);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

    }
}
