/*
 * Draws its own text as a horizontal marquee in place of the TextView's drawing: two copies 20px
 * apart slide left by 1.2px per frame. onMeasure copies the current text, colour and size into a
 * private Paint and measures the text width. onDraw scrolls when that width exceeds 90dp and
 * scrolling is open, and otherwise draws the text once at the left edge. Frames are chained by
 * invalidate calls from onDraw while not paused. onResume unpauses after 600ms and onPause stops
 * the chain.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.paotui.lib.util.DensityUtil;

public class ScrollTextView extends TextView {
    private String mText;
    private float mTextSize;
    private int mTextColor;
    private Paint mPaint;
    private Rect mRect;
    /**
     * Distance scrolled since the last wrap, compared against text width plus the 20px gap.
     */
    private float offX = 0F;
    private float mStep = 1.2F;
    /**
     * Text width in pixels, measured in onMeasure. It stays 0 until then, which turns scrolling
     * off in onDraw.
     */
    private float textTotalSize = 0;
    Context mContext;
    Handler mHandler;
    private boolean isOpen = true;

    public ScrollTextView(Context context) {
        super(context);
        initView(context);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        mRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        metrics = mPaint.getFontMetrics();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mText = getText().toString();
        mTextColor = getCurrentTextColor();
        mTextSize = getTextSize();
        mRect.left = getPaddingLeft();
        mRect.right = getPaddingRight();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        metrics = mPaint.getFontMetrics();
        mPaint.getTextBounds(mText, 0, mText.length(), mRect);
        if (!TextUtils.isEmpty(mText)) {
            try {
                textTotalSize = mPaint.measureText(getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Paint.FontMetrics metrics;
    float x = 0;
    float x1 = 0;

    boolean isPause = true;

    @Override
    protected void onDraw(Canvas canvas) {
        // Text that fits in 90dp turns scrolling off, and nothing in onDraw turns it back on; only
        // setOpen does.
        if (DensityUtil.dip2px(mContext, 90f) >= textTotalSize) {
            isOpen = false;
        }
        // Baseline that centres the font's top-to-bottom box in the view's height.
        float y = getHeight() / 2 + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        if (isOpen) {
            /**
             * x为需要变换的值
             * x1视图中需要展示的另一个空间
             */
            x = x - mStep;
            // Example with text width 200: after the first step x is -1.2, so the second copy sits
            // at 218.8, right behind the first plus the gap.
            if (x <= 0) {
                x1 = x + textTotalSize + 20;
            } else {
                x1 = x - textTotalSize - 20;
            }
            canvas.drawText(mText, x, y, mPaint);
            canvas.drawText(mText, x1, y, mPaint);
            offX += mStep;
            // 当控件分开的距离大于两个控件间的距离时进行重置，重置的值时按照现在的值从新开始
            if (offX >= textTotalSize + 20) {
                // After a full period (220px in that example) x is about -220 and is flipped to
                // +220. The next frame then draws the copies at 218.8 and -1.2, the same spots
                // with the roles of x and x1 swapped, so the motion continues without a jump.
                x = 0 - x;
                offX = 0;
            }
            // isPause starts true, so nothing scrolls until onResume's delayed runnable has run.
            if (!isPause)
                invalidate();
        } else {
            x = 0;
            x1 = 0;
            canvas.drawText(mText, x, y, mPaint);
        }
    }

    public void onPause() {
        if (mHandler != null)
            mHandler.removeCallbacks(updatePause);
        isPause = true;
    }

    /**
     * Restarts the frame chain 600ms later; a repeated call replaces the pending restart.
     */
    public void onResume() {
        if (mHandler != null) {
            mHandler.removeCallbacks(updatePause);
            mHandler.postDelayed(updatePause, 600);
        }
    }

    Runnable updatePause = new Runnable() {
        @Override
        public void run() {
            isPause = false;
            invalidate();
        }
    };

    /**
     * Only sets the flag and requests no redraw. onDraw clears the flag again while the text fits
     * in 90dp.
     */
    public void setOpen(boolean open){
        isOpen=open;
    }
}
