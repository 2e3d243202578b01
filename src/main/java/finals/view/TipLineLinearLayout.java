/*
 * Paints a translucent tooltip backdrop behind its children: a triangular pointer in the top
 * padding band near the right edge, and a rounded rectangle below it filling the rest of the view.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.lib.util.DensityUtil;

public class TipLineLinearLayout extends LinearLayout {
	/**
	 * The pointer tip sits at a distance of left (20dp) from the right edge.
	 */
	public int left, radius;
	Paint mPaint;
	Path path;
	RectF mRectF;

	public TipLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag a LinearLayout may skip onDraw, and no backdrop would appear.
		setWillNotDraw(false);
		InitData();
		left = DensityUtil.dip2px(context, 20);
		radius = DensityUtil.dip2px(context, 5);
	}

	private void InitData() {
		mPaint = new Paint();
		mPaint.setColor(0xA3000000);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		path = new Path();
		mRectF = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int mLeft = getWidth() - left;
		// The top padding doubles as the pointer's height, so with zero top padding the triangle
		// is flat and the rectangle covers the whole view.
		final int mHeight = getPaddingTop();
		path.reset();
		path.moveTo(mLeft, 0);
		// The base spreads 0.9 times the height to each side of the tip; a 10px padding gives a
		// base from tip-9 to tip+9.
		path.lineTo((int)(mLeft - mHeight * 0.9), mHeight);
		path.lineTo((int)(mLeft + mHeight * 0.9), mHeight);
		path.close();
		canvas.drawPath(path, mPaint);
		// The rectangle starts at the pointer's base, so the two shapes join without a gap.
		mRectF.set(0, mHeight, getWidth(), getHeight());
		canvas.drawRoundRect(mRectF, 15, 15, mPaint);
		// The shapes are painted before LinearLayout's own drawing, so its content appears over
		// them.
		super.onDraw(canvas);
	}
}
