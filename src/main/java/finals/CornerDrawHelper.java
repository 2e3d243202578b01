/*
 * Draws a small corner badge onto a host view's canvas and switches it between a selected and an
 * unselected drawable. The constructor reads both drawables and an x/y offset from the Corner
 * styleable, falls back to two built-in icons, and starts with the unselected one. Host views call
 * draw after their own drawing, and call setSelected to swap the icon and redraw.
 */
package finals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

/**
 * Description:  角帮助类
 */
public class CornerDrawHelper {
    Context mContext;

    Drawable mDrawable;

    Drawable mSelectedDrawable;

    Drawable mUnSelectedDrawable;

    int xOffset;

    int yOffset;

    public CornerDrawHelper(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            // Each attribute is read in its own try block, so one failing read leaves only that
            // field at its default (null drawable or 0 offset) while the rest are still read.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.Corner);
            try {
                mSelectedDrawable = array.getDrawable(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mUnSelectedDrawable = array.getDrawable(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                xOffset = (int) array.getDimension(2, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                yOffset = (int) array.getDimension(3, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The array cannot be used after recycle, so all reads come first.
            array.recycle();
        }
        if (mSelectedDrawable == null) {
            mSelectedDrawable = context.getResources().getDrawable(
                    R.drawable.info_completed_icon);
        }
        if (mUnSelectedDrawable == null) {
            mUnSelectedDrawable = context.getResources().getDrawable(
                    R.drawable.info_uncompleted_icon);
        }
        // A new helper shows the unselected icon until setSelected is called.
        mDrawable = mUnSelectedDrawable;
    }


    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            // The icon is a square dip2px(10) pixels wide whose top-left corner sits at (xOffset,
            // yOffset); with offsets 4 and 6 it starts at x 4 and y 6.
            mDrawable.setBounds(xOffset, yOffset,
                    DensityUtil.dip2px(mContext, 10) + xOffset,
                    DensityUtil.dip2px(mContext, 10) + yOffset);
            mDrawable.draw(canvas);
        }


    }


    public void setSelected(boolean selected, View view) {
        // With a null view the call does nothing, not even swap the drawable.
        if (view != null) {
            if (selected) {
                mDrawable = mSelectedDrawable;
            } else {
                mDrawable = mUnSelectedDrawable;
            }
            view.invalidate();
        }
    }
}
