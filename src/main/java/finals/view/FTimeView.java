/*
 * A circular countdown-style dial that counts seconds upward to a 30-minute cap. StartCount runs a
 * worker thread that sleeps one second per tick and posts setSecond to the main looper. setSecond
 * turns the count into a sweep angle and writes mm:ss to the TextView given through setUpdateView.
 * onDraw then paints track and progress rings, a dashed inner arc, an arrow at the progress angle
 * and labels 0 to 30. Every arc spans 360 - 2*duration degrees starting at duration+90, leaving a
 * gap centred at the bottom.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.anno.OnCallback;
import com.milanix.paotui.customer.R;

public class FTimeView extends RelativeLayout {

	Paint mPaint;
	int PaintWidth = 20;
	PathEffect effect;
	RectF mRectF;
	RectF mNextRectF;
	/**
	 * Half the gap in degrees: with 60 the dial sweeps 240 degrees, from 150 to 390, with the gap
	 * centred at 90, which is straight down on an Android canvas.
	 */
	int duration = 60;
	public int angle = 0;
	public float startX = 0;
	int second = 0;
	TextView curentTextView;
	OnCallback callback;
	Drawable mDrawable;

	int arrow_width, arrow_height, bigwidth, smallWidth, txtSize,
			NextPaintWidth;

	public FTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		InitPaint(context);
	}

	private void InitPaint(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		effect = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
		mRectF = new RectF();
		mNextRectF = new RectF();
		// getDimension throws when a resource is missing, and each block then falls back to fixed
		// pixel values.
		try {
			txtSize = (int) getResources().getDimension(R.dimen.txt_size);
		} catch (Exception e) {
			txtSize = 16;
		}
		// The outer ring is inset by two text heights more than the inner one; DrawText and
		// DrawArrow rely on that spacing.
		NextPaintWidth = PaintWidth + txtSize * 2;
		try {
			bigwidth = (int) getResources().getDimension(R.dimen.big_width);
		} catch (Exception e) {
			bigwidth = 20;
		}
		try {

			smallWidth = (int) getResources().getDimension(R.dimen.small_width);
		} catch (Exception e) {
			smallWidth = 10;
		}
		try {
			arrow_width = (int) getResources().getDimension(R.dimen.dash_width);
			arrow_height = (int) getResources()
					.getDimension(R.dimen.dash_height);
		} catch (Exception e) {
			arrow_width = 40;
			arrow_height = 90;
		}
		try {
			mDrawable = getResources().getDrawable(
					R.drawable.time_view_icon_arrow);
		} catch (Exception e) {
		}
		// Bound to the main looper so worker-thread ticks can update the views.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画底圈
		DrawBigCycle(canvas, bigwidth, 0xFFDAE0E5, 360 - duration * 2, mRectF,
				PaintWidth, true);
		// 进度圈
		DrawBigCycle(canvas, bigwidth, 0xFF4FBDE2, angle, mRectF, PaintWidth,
				true);

		// 画大面积的底圈
		DrawBigCycle(canvas, smallWidth, 0xFFDAE0E5, 360 - duration * 2,
				mNextRectF, NextPaintWidth, false);
		// 画大面积的进度圆
		DrawBigCycle(canvas, smallWidth, 0xFF17C590, angle, mNextRectF,
				NextPaintWidth, false);

		// 画虚线
		DrawDashCycle(canvas, 360 - duration * 2);

		// 画箭头
		DrawArrow(canvas, angle - 2);

		// 根据进度显示时间数字
		DrawText(canvas, 6);

	}

	private void DrawDashCycle(Canvas canvas, int angle) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(0xFFEEEEEE);
		mPaint.setPathEffect(effect);

		// 画圆
		int duration = (int) (arrow_height * 0.7f);
		RectF mF = new RectF(mNextRectF.left + duration, mNextRectF.top
				+ duration, mNextRectF.right - duration, mNextRectF.bottom
				- duration);
		canvas.drawArc(mF, this.duration + 90, angle, false, mPaint);
		mPaint.setPathEffect(null);
	}

	private void DrawArrow(Canvas canvas, int angle) {
		if (mDrawable != null) {
			mDrawable.setBounds(0, 0, arrow_width, arrow_height);
			int cycle_width = getWidth() / 2;

			// Uses sin for X and cos for Y of (360 - angle - duration), matching the arcs' start
			// at duration+90 in canvas angles; the Y centre also uses half the width, so placement
			// assumes a square view.
			double sinY = Math.sin((360 - angle - duration) * Math.PI / 180);
			double conY = Math.cos((360 - angle - duration) * Math.PI / 180);
			// 求得X和Y
			int rightX = (int) (cycle_width + (cycle_width
					- (NextPaintWidth - PaintWidth) / 2 - txtSize + arrow_width / 2)
					* sinY - PaintWidth * sinY);
			int rightY = (int) (cycle_width + (cycle_width
					- (NextPaintWidth - PaintWidth) / 2 - txtSize + arrow_width / 2)
					* conY - PaintWidth * conY);

			canvas.save();
			// Rotates about the anchor before moving there, so the drawable's top-left sits on the
			// computed point and is turned to follow the dial.
			canvas.rotate(duration + angle + 180, rightX, rightY);
			canvas.translate(rightX, rightY);
			mDrawable.draw(canvas);
			canvas.restore();
		}
	}

	private void DrawText(Canvas canvas, int count) {
		// With duration 60 and 6 steps each label is 40 degrees apart; labels read i*5, so 0 to 30
		// line up with the 30-minute cap.
		int item = (360 - duration * 2) / count;
		mPaint.setTextSize(txtSize);
		mPaint.setColor(0xFFCCCCCC);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i <= count; i++) {
			int cycle_width = getWidth() / 2;
			// For i=0, the angle is 300, giving sin -0.866 and cos 0.5: left of and below the
			// centre, the same point where the arcs start at 150 degrees.
			double sinY = Math.sin((360 - i * item - duration) * Math.PI / 180);
			double conY = Math.cos((360 - i * item - duration) * Math.PI / 180);
			int rightX = (int) (cycle_width + (cycle_width
					- (NextPaintWidth - PaintWidth) / 2 - txtSize / 2) * sinY - PaintWidth
					* sinY);
			int rightY = (int) (cycle_width + (cycle_width
					- (NextPaintWidth - PaintWidth) / 2 - (txtSize / 2))
					* conY - PaintWidth * conY + 1.0);
			canvas.save();
			canvas.rotate(i * item + duration + 180, rightX, rightY);
			canvas.drawText((i * 5) + "", rightX, rightY, mPaint);
			canvas.restore();
		}

	}

	/**
	 * PaintWidth here is the stroke width passed in, not the field of the same name.
	 */
	private void DrawBigCycle(Canvas canvas, int PaintWidth, int color,
			int endAngle, RectF mF, int Pwidth, boolean isShowCycle) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(PaintWidth);
		mPaint.setColor(color);
		// 画圆
		if (isShowCycle)
			mPaint.setStrokeCap(Paint.Cap.ROUND);
		else
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
		// A zero sweep is skipped, so no progress arc shows at zero seconds.
		if (endAngle != 0) {
			canvas.drawArc(mF, duration + 90, endAngle, false, mPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The rects are reset only when the bounds change; both are insets of the full view, the
		// outer by NextPaintWidth.
		if (changed) {
			mRectF.left = PaintWidth;
			mRectF.top = PaintWidth;
			mRectF.right = r - l - PaintWidth;
			mRectF.bottom = b - t - PaintWidth;

			mNextRectF.left = NextPaintWidth;
			mNextRectF.top = NextPaintWidth;
			mNextRectF.right = r - l - NextPaintWidth;
			mNextRectF.bottom = b - t - NextPaintWidth;
		}
		super.onLayout(changed, l, t, r, b);
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		// Caps at 1800 seconds, then scales linearly: 900 seconds with duration 60 gives 120
		// degrees and "15:00".
		this.second = second > 30 * 60 ? 30 * 60 : second;
		float percent = ((float) this.second / (30 * 60)) * (360 - duration * 2);
		angle = (int) percent;
		String result = String.format("%02d:%02d", this.second / 60,
				this.second % 60);
		if (curentTextView != null) {
			curentTextView.setText(result);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		StopCount();
	}

	public void setUpdateView(TextView textView, OnCallback callback) {
		curentTextView = textView;
		this.callback = callback;
	}

	TimeTask currentTask;
	Handler mHandler;

	public synchronized void StartCount() {
		// Any running task is flagged to end first, so only the newest thread keeps counting;
		// counting resumes from the current second and does not restart at zero.
		StopCount();
		currentTask = new TimeTask();
		new Thread(currentTask).start();
	}

	public synchronized void StopCount() {
		if (currentTask != null) {
			currentTask.isEnd = true;
			currentTask = null;
		}
	}

	class TimeTask implements Runnable {
		boolean isEnd = false;

		TimeTask() {
			isEnd = false;
		}

		@Override
		public void run() {
			while (!isEnd) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				// Checked again after the sleep so a task stopped during that second does not add
				// one more tick.
				if (!isEnd) {
					second++;
					if (second <= 30 * 60) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Reads the field when the post runs, not when it was queued.
								setSecond(second);
							}
						});
					} else {
						// Past 1800 the thread stops on its own without updating the display.
						isEnd = true;
					}
				}
			}
		}
	}
}
