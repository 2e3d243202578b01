/*
 * Draws the normal text, then paints a close icon from resources on top of it as a 9dp square,
 * placed near the right edge and centred vertically.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

public class PriceTipsTextView extends TextView {
    Drawable mDrawable;
    Context mContext;

    public PriceTipsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDrawable = getResources().getDrawable(R.drawable.price_tips_close);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable != null) {
            int height = DensityUtil.dip2px(mContext, 9);
            // The icon's left edge is 19dp in from the right edge, so its right edge sits 10dp in.
            // For example, on a 100px-high view with a 27px icon, y = 50 - 13 = 37 and the icon
            // spans 37 to 64.
            int x = getWidth() - DensityUtil.dip2px(mContext, 19);
            int y = getHeight() / 2 - height / 2;
            mDrawable.setBounds(x, y, x + height, y + height);
            mDrawable.draw(canvas);
        }
    }
}
