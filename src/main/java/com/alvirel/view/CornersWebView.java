/*
 * A WebView that clips its drawing to a rectangle with rounded top-left and top-right corners and
 * paints white inside it before the page content. onDraw rebuilds the clip path on every frame
 * from the current measured size.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.milanix.paotui.lib.util.DensityUtil;

public class CornersWebView extends WebView {

    Context context;
    Path mPath;

    public CornersWebView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        mPath = new Path();
        int mRadius = DensityUtil.dip2px(context,4f);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two top corners are rounded.
        radii = new float[]{mRadius,mRadius,mRadius,mRadius,0f,0f,0f,0f};
        rectF = new RectF(0f,0f,getMeasuredWidth(),getMeasuredHeight());
    }
    float[] radii;
    RectF rectF;
    @Override
    protected void onDraw(Canvas canvas) {
        int mScrollY = getScrollY();
        canvas.save();
        // Shifting by the scroll offset keeps the clip aligned with the visible viewport rather
        // than the top of the content. Shifting back before super.onDraw lets the page draw at its
        // scrolled position inside that clip.
        canvas.translate(0, mScrollY);
        rectF.set(0,0,getMeasuredWidth(),getMeasuredHeight());
        mPath.reset();
        mPath.addRoundRect(rectF,radii, Path.Direction.CW);
        canvas.clipPath(mPath, Region.Op.INTERSECT);
        canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        canvas.translate(0, -mScrollY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
