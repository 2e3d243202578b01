/*
 * Draws a stroke that runs outward from the horizontal centre along a mirrored outline: a V notch
 * at the bottom centre, a horizontal line at the notch's height, and a short upward arc at each
 * end. Two WaitingAnim instances each animate an int from 0 to 100, and onDraw scales both into
 * distances from the centre and strokes the span between them on both halves. A repeating
 * AnimatorSet starts the leading animator at 300 ms and the trailing one at 600 ms, so the stroke
 * grows outward and is then erased from the inside. Nothing runs until the host calls onResume,
 * and onPause stops it.
 */
package com.alvirel.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.milanix.paotui.lib.util.DensityUtil;

public class WaitingAnimView extends LinearLayout {
	Paint mPaint;

	/**
	 * Pixel defaults that initData replaces in the constructor; every path coordinate is derived
	 * from these sizes.
	 */
	private int triangleHeight = 15;
	private int triangleWidth = 12;
	private int blackWidth = 10;
	private int blackHeight = 8;
	private int curvedLineWidth = 65;
	private int curvedLineHeight = 65;
	WaitingAnim waitingAnim1;
	WaitingAnim waitingAnim2;
	/**
	 * Gates all drawing: onResume and the start of the leading animator set it, and onPause and
	 * the end of the trailing animator clear it.
	 */
	boolean drawLine = false;

	public WaitingAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default, so without this the stroke is never drawn.
		setWillNotDraw(false);
		initData(context);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#FF8B03"));
		mPaint.setStrokeWidth(3);
		waitingAnim1 = new WaitingAnim(this, 1);
		waitingAnim2 = new WaitingAnim(this, 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(drawLine) {
			float startPoint = 0;
			// Clamped so a value outside 0..100 stays within the outline.
			if (waitingAnim1.value > 100) {
				startPoint = getWidth() / 2 - blackWidth;
			} else if (waitingAnim1.value < 0) {
				startPoint = 0;
			} else {
				// Example: a width of 400 and a blackWidth of 0 give a half-width of 200, so a
				// value of 30 lands 60 px from the centre.
				startPoint = (float) waitingAnim1.value / (float) 100 * (getWidth() / 2 - blackWidth);
			}

			float endPoint = 0;
			if (waitingAnim2.value > 100) {
				endPoint = getWidth() / 2 - blackWidth;
			} else if (waitingAnim2.value < 0) {
				endPoint = 0;
			} else {
				endPoint = (float) waitingAnim2.value / (float) 100 * (getWidth() / 2 - blackWidth);
			}
			if (startPoint < endPoint) {
				float temp = startPoint;
				startPoint = endPoint;
				endPoint = temp;
			}
			canvas.drawPath(getLeftLinePath(startPoint, endPoint), mPaint);
			canvas.drawPath(getRightLinePath(startPoint, endPoint), mPaint);
		}

	}

	/**
	 * Shared by both animators: it is false while the leading one runs and triggers redraws, and
	 * true once that one ends, and only then does the trailing one trigger redraws.
	 */
	private boolean updateValueByAnim2 = false;

	private void drawRectF(Canvas canvas) {
		int centerW = getWidth() / 2;
		int centerH = getHeight() - (blackHeight);
		Path path = new Path();
		path.arcTo(
				new RectF(blackWidth, centerH - triangleHeight - curvedLineHeight * 2, blackWidth + curvedLineWidth * 2, centerH - triangleHeight),
				90, 45, true);
		path.arcTo(
				new RectF(centerW * 2 - blackWidth - curvedLineWidth * 2, centerH - triangleHeight - curvedLineHeight * 2, centerW * 2 - blackWidth, centerH - triangleHeight),
				45, 45, true);
		path.moveTo(blackWidth + curvedLineWidth, centerH - triangleHeight);
		path.lineTo(centerW * 2 - blackWidth - curvedLineWidth, centerH - triangleHeight);
		path.moveTo(centerW, centerH);
		path.lineTo(centerW - triangleWidth, centerH - triangleHeight);
		path.moveTo(centerW, centerH);
		path.lineTo(triangleWidth + centerW, centerH - triangleHeight);
		canvas.drawPath(path, mPaint);
	}


	private void initData(Context context) {
		triangleHeight = DensityUtil.dip2px(context, 5);
		triangleWidth = DensityUtil.dip2px(context, 4);
		blackWidth = DensityUtil.dip2px(context, 0);
		blackHeight = DensityUtil.dip2px(context, 0);
		curvedLineWidth = DensityUtil.dip2px(context, 22);
		curvedLineHeight = DensityUtil.dip2px(context, 22);
	}


	/**
	 * Returns pointX unchanged (slope 1, offset 0), so a notch point 5 px from the centre is drawn
	 * 5 px above the bottom vertex.
	 */
	private float getPointY(float pointX) {
		float x = pointX;
		float k = 1;
		float b = 0;
		return b + k * x;
	}


	/**
	 * Adds up to three pieces, each covering the part of [endPoint, startPoint] that falls in its
	 * zone: the notch edge below triangleWidth, the horizontal line up to the arc boundary centerW
	 * - curvedLineWidth - blackWidth, and the arc beyond that boundary.
	 */
	private Path getLeftLinePath(float startPoint, float endPoint) {
		int centerW = getWidth() / 2;
		int centerH = getHeight() - (blackHeight);
		Path path = new Path();
		if (endPoint < triangleWidth) {
			path.moveTo(centerW - endPoint, centerH - getPointY(endPoint));
			if (startPoint > triangleWidth) {
				path.lineTo(centerW - triangleWidth, centerH - triangleHeight);
			} else {
				path.lineTo(centerW - startPoint, centerH - getPointY(startPoint));
			}
		}

		if (startPoint >= triangleWidth && startPoint <= centerW - curvedLineWidth - blackWidth
				|| endPoint >= triangleWidth && endPoint <= centerW - curvedLineWidth - blackWidth) {
			if (endPoint < triangleWidth) {
				path.moveTo(centerW - triangleWidth, centerH - triangleHeight);
			} else {
				path.moveTo(centerW - endPoint, centerH - triangleHeight);
			}
			if (startPoint > centerW - curvedLineWidth - blackWidth) {
				path.lineTo(curvedLineWidth + blackWidth, centerH - triangleHeight);
			} else {
				path.lineTo(centerW - startPoint, centerH - triangleHeight);
			}
		} else if (startPoint > centerW - curvedLineWidth - blackWidth && endPoint < triangleWidth) {
			path.lineTo(curvedLineWidth + blackWidth, centerH - triangleHeight);
		}


		// Angle 90 is the bottom of the oval, exactly at the arc boundary, and positive sweeps
		// turn clockwise toward its left side; each curvedLineWidth past the boundary adds 30
		// degrees. Example: centerW 200, curvedLineWidth 66 and blackWidth 0 put the boundary at
		// 134, so a startPoint of 167 sweeps (167 - 134) / 66 × 30 = 15 degrees.
		if (startPoint > centerW - curvedLineWidth - blackWidth) {
			float startAngle = 90;
			float distinct = 0;
			if (endPoint > centerW - curvedLineWidth - blackWidth) {
				startAngle = 90 + (endPoint - (centerW - curvedLineWidth - blackWidth)) / curvedLineWidth * 30;
				distinct = (startPoint - endPoint) / curvedLineWidth * 30;
			} else {
				distinct = (startPoint - (centerW - curvedLineWidth - blackWidth)) / curvedLineWidth * 30;
			}
			path.arcTo(
					new RectF(blackWidth, centerH - triangleHeight - curvedLineHeight * 2, blackWidth + curvedLineWidth * 2, centerH - triangleHeight),
					startAngle, distinct, true);
		}
		return path;
	}

	private Path getRightLinePath(float startPoint, float endPoint) {
		int centerW = getWidth() / 2;
		int centerH = getHeight() - (blackHeight);
		Path path = new Path();
		if (endPoint < triangleWidth) {
			path.moveTo(centerW + endPoint, centerH - getPointY(endPoint));
			if (startPoint > triangleWidth) {
				path.lineTo(triangleWidth + centerW, centerH - triangleHeight);
			} else {
				path.lineTo(centerW + startPoint, centerH - getPointY(startPoint));
			}
		}

		if (startPoint >= triangleWidth && startPoint <= centerW - curvedLineWidth - blackWidth
				|| endPoint >= triangleWidth && endPoint <= centerW - curvedLineWidth - blackWidth) {
			if (endPoint < triangleWidth) {
				path.moveTo(triangleWidth + centerW, centerH - triangleHeight);
			} else {
				path.moveTo(centerW + endPoint, centerH - triangleHeight);
			}
			if (startPoint > centerW - curvedLineWidth - blackWidth) {
				path.lineTo(centerW * 2 - curvedLineWidth - blackWidth, centerH - triangleHeight);
			} else {
				path.lineTo(centerW + startPoint, centerH - triangleHeight);
			}
		} else if (startPoint > centerW - curvedLineWidth - blackWidth && endPoint < triangleWidth) {
			path.lineTo(centerW * 2 - curvedLineWidth - blackWidth, centerH - triangleHeight);
		}


		// On the right oval, outward runs counterclockwise from 90, so the arc starts at the outer
		// end and sweeps clockwise back toward the boundary; with the example above, startAngle is
		// 75 and the 15 degree sweep ends at 90.
		if (startPoint > centerW - curvedLineWidth - blackWidth) {
			float startAngle = 0;
			float distinct = 0;
			if (endPoint > centerW - curvedLineWidth - blackWidth) {
				startAngle = 90 - (startPoint - (centerW - curvedLineWidth - blackWidth)) / curvedLineWidth * 30;
				distinct = (startPoint - endPoint) / curvedLineWidth * 30;
			} else {
				startAngle = 90 - (startPoint - (centerW - curvedLineWidth - blackWidth)) / curvedLineWidth * 30;
				distinct = (startPoint - (centerW - curvedLineWidth - blackWidth)) / curvedLineWidth * 30;
			}
			path.arcTo(
					new RectF(centerW * 2 - blackWidth - curvedLineWidth * 2, centerH - triangleHeight - curvedLineHeight * 2, centerW * 2 - blackWidth, centerH - triangleHeight),
					startAngle, distinct, true);
		}
		return path;
	}

	/**
	 * InitData nulls and rebuilds both animators, and waitingAnim2's animator must exist before it
	 * is handed to waitingAnim1's set.
	 */
	private void startAnim() {
		waitingAnim1.InitData();
		waitingAnim2.InitData();
		waitingAnim1.start(waitingAnim2.animator);
	}

	private void stopAnim() {
		waitingAnim1.onDestroy();
		waitingAnim2.onDestroy();
	}

	public void onPause() {
		drawLine = false;
		stopAnim();
	}

	public void onResume() {
		drawLine = true ;
		startAnim();
	}


	/**
	 * Owns one ValueAnimator running from 0 to 100. Type 1 leads (800 ms, stronger deceleration)
	 * and type 2 trails (700 ms), and the instance whose start runs also owns the repeating set.
	 */
	private class WaitingAnim {
		int value;
		private boolean repeatAnim = true;
		ValueAnimator animator;
		AnimatorSet animatorSet;
		View view;
		int animType = 0;

		public WaitingAnim(View view, int animType) {
			this.view = view;
			this.animType = animType;
		}

		private void InitData() {
			onDestroy();
			if (animType == 1) {
				animator = ValueAnimator.ofInt(0, 100);
				animator.setDuration(800);
				animator.setInterpolator(new DecelerateInterpolator(1.5f));
			} else if (animType == 2) {
				animator = ValueAnimator.ofInt(0, 100);
				animator.setDuration(700);
				animator.setInterpolator(new DecelerateInterpolator());
			}

			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					if(animType == 1){
						drawLine = true;
						updateValueByAnim2 = false;
					}
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// When the leader stops at 100, the trailer takes over redraws; when the
					// trailer ends, the stroke is hidden and its value reset to 0.
					if(animType == 1){
						updateValueByAnim2 = true ;
					}else if(animType == 2){
						drawLine = false ;
						value = 0;
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					value = (int) valueAnimator.getAnimatedValue();
					if (animType == 1) {
						view.postInvalidate();
					} else if (animType == 2) {
						if(updateValueByAnim2) {
							view.postInvalidate();
						}
					}
				}
			});
		}

		/**
		 * The given animator starts 600 ms into the set and this one 300 ms in, so with the
		 * durations above this one runs from 300 to 1100 ms and the other from 600 to 1300 ms, and
		 * each pass lasts 1300 ms.
		 */
		private void start(Animator animator) {
			repeatAnim = true;
			animatorSet = new AnimatorSet();
			animatorSet.play(animator).after(600);
			animatorSet.play(this.animator).after(300);
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					if (repeatAnim) {
						animatorSet.start();
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animatorSet.start();
		}

		/**
		 * Cleared first so the set's end listener, which the cancel calls, starts no further
		 * cycle.
		 */
		private void onDestroy() {
			repeatAnim = false;
			if (animatorSet != null) {
				animatorSet.cancel();
			}
			// Ending a running type 2 animator fires its end listener, which hides the stroke and
			// zeroes value.
			if (animator != null && animator.isRunning()) {
				animator.end();
			}
			animator = null;
		}
	}
}
