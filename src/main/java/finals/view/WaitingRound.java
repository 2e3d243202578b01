/*
 * Draws expanding concentric rings behind its children as a waiting animation. A Scroller with a
 * decelerating interpolator drives a radius from 0 to half the width over 10 seconds.
 * computeScroll copies that radius into current and restarts the scroll when it reaches the end.
 * draw() paints up to three rings spaced duration apart, the outermost at the current radius. The
 * first draw after each attach only starts the scroller.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class WaitingRound extends RelativeLayout {
	Paint mPaint;
	/**
	 * The ring spacing is given in dp and converted to pixels in InitPaint as 50 * density + 0.5.
	 */
	float duration = 50F;
	boolean isStart = false;
	float current = 0;
	long start = System.currentTimeMillis();
	Scroller mScroller;
	private boolean hasAnim = true;

	public WaitingRound(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint(context);
	}

	/**
	 * 初始化画笔数据
	 * 
	 * @param context
	 */
	private void InitPaint(Context context) {
		// The flag is cleared so this RelativeLayout's draw() override runs and the rings are
		// painted.
		setWillNotDraw(false);
		final float scale = context.getResources().getDisplayMetrics().density;
		duration = duration * scale + 0.5F;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x11FF9232);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	@Override
	public void draw(Canvas canvas) {
		if (hasAnim) {
			// The scroller is started on the first draw after attach, when layout has given the
			// view a width; no rings are drawn in that frame.
			if (!isStart) {
				isStart = true;
				StartScroller();
			} else {
				float tmp_index = current;
				// Clamping to half the width minus one keeps the outer ring inside the view.
				if (tmp_index > getWidth() / 2 - 1) {
					tmp_index = getWidth() / 2 - 1;
				}
				// This is the ceiling of radius divided by spacing, capped at 3. With spacing 100
				// and radius 250, total is 3 and rings are drawn at 250, 150 and 50.
				int total = (int) (tmp_index / duration)
						+ (tmp_index % duration > 0 ? 1 : 0);
				if (total > 3) {
					total = 3;
				}
				while (total > 0) {
					// Rings whose radius has dropped to zero or below are skipped.
					if (tmp_index > 0) {
						DrawCycle(canvas, getWidth() / 2, getHeight() / 2,
								tmp_index);
					}
					tmp_index -= duration;
					total--;
				}
			}
		}
		// The rings are painted before super.draw, so the children appear on top of them.
		super.draw(canvas);
	}

	private void DrawCycle(Canvas canvas, float cx, float cy, float radius) {
		// Each ring is a faint translucent fill followed by an opaque outline in the same hue.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x09FF9232);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFFF9232);
		canvas.drawCircle(cx, cy, radius, mPaint);
	}

	public void StartScroller() {
		// Finishing the current scroll first lets a restart replace a scroll that is still
		// running.
		mScroller.forceFinished(true);
		int total = getWidth() / 2;
		// Only the x offset is read; it runs from 0 to half the width over 10000 ms.
		mScroller.startScroll(0, 0, total, total, 10000);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			current = mScroller.getCurrX();
			postInvalidate();
			// At the end of a scroll, current resets to 0 and a new scroll begins, so the rings
			// keep repeating while attached.
			if (current == mScroller.getFinalX()) {
				current = 0;
				StartScroller();
			}
		}
		super.computeScroll();
	}

	@Override
	protected void onAttachedToWindow() {
		// Resetting the flag makes the next draw after a reattach start the scroller again, since
		// onDetachedFromWindow stopped it.
		isStart = false;
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		mScroller.forceFinished(true);
		super.onDetachedFromWindow();
	}
}
