/*
 * Frames a LinearLayout with a 1 dp line on all four edges plus a filled 6 dp square in each
 * corner, all in one fixed color. The sizes are converted to pixels once at construction, and the
 * frame is repainted on each draw.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.lib.util.DensityUtil;

public class InviteListLinearLayout extends LinearLayout {

    Context mContext;
    int height = 0;
    Paint mPaint;
    int rectWidth = 0;

    public InviteListLinearLayout(Context context) {
        super(context);
        initData(context);
    }

    public InviteListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        mContext = context;
        // Pixel stroke width for the edge lines, from 1 dp.
        height = DensityUtil.dip2px(mContext, 1);
        // Side of each corner square in pixels; example: 6 dp at density 2 gives 12 px squares.
        rectWidth = DensityUtil.dip2px(mContext, 6);
        mPaint = new Paint();
        mPaint.setColor(0xffcfc69e);
        mPaint.setStrokeWidth(height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }


    /**
     * ViewGroups skip onDraw unless a background is set or setWillNotDraw(false) is called, and
     * initData calls setWillNotDraw(false). Children are drawn after this, on top of the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lines sit exactly on the view's edges, so about half of each stroke's width lies
        // outside the view.
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        canvas.drawLine(0, getMeasuredHeight(), getWidth(), getMeasuredHeight(), mPaint);
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), mPaint);
        canvas.drawLine(getWidth(), 0, getWidth(), getMeasuredHeight(), mPaint);
        // The corner squares sit inside the bounds, each rectWidth on a side, anchored at the four
        // corners.
        canvas.drawRect(0, 0, rectWidth, rectWidth, mPaint);
        canvas.drawRect(getWidth() - rectWidth, 0, getWidth(), rectWidth, mPaint);
        canvas.drawRect(0, getMeasuredHeight() - rectWidth, rectWidth, getMeasuredHeight(), mPaint);
        canvas.drawRect(getWidth() - rectWidth, getMeasuredHeight() - rectWidth, getWidth(), getMeasuredHeight(), mPaint);
    }
}
