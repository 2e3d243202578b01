/*
 * Reveals its children inside a circle centered on a given point, whose radius animates from min
 * to max over 300 ms with deceleration after an optional delay. StartAnim cancels any earlier
 * animation. Each frame then stores the radius and redraws. draw clips to that circle while
 * isStart is true and draws normally otherwise. Start, repeat, end and cancel events are passed on
 * to the listener set with setAnimatorListener.
 */
package com.alvirel.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class CycleAnimView extends LinearLayout {

	float current=0;
	ValueAnimator valueAnimator;
	float x=0,y=0;
	boolean isStart=false;
	Path mPath=new Path();
	Animator.AnimatorListener animatorListener;
	public CycleAnimView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void StartAnim(int x,int y,int min,int max,int deny){
		this.x=x;
		this.y=y;
		// Cancels and drops the previous animator, so only one animator updates current at a time.
		this.onDestroy();
		valueAnimator=ValueAnimator.ofFloat(min,max);
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				current=(float) animation.getAnimatedValue();
				postInvalidate();
			}
		};
		valueAnimator.addUpdateListener(animatorUpdateListener);
		Animator.AnimatorListener listener=new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				isStart=true;
				if(animatorListener!=null){
					animatorListener.onAnimationStart(animation);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				if(animatorListener!=null){
					animatorListener.onAnimationRepeat(animation);
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				isStart=false;
				if(animatorListener!=null){
					animatorListener.onAnimationEnd(animation);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				isStart=false;
				if(animatorListener!=null){
					animatorListener.onAnimationCancel(animation);
				}
			}
		};
		valueAnimator.addListener(listener);
		if(deny>0){
			valueAnimator.setStartDelay(deny);
		}
		valueAnimator.start();
		// Set right away rather than in onAnimationStart, so during a start delay the clip already
		// uses the last radius in current (0 before the first run).
		isStart=true;
	}
	@Override
	public void draw(Canvas canvas) {
		if(isStart){
			canvas.save();
			// The circle path is rebuilt on each draw from the stored center and radius. INTERSECT
			// limits drawing to it, and restore removes the clip afterwards.
			if(mPath!=null){
				mPath.reset();
				mPath.addCircle(x, y, current, Path.Direction.CCW);
				mPath.close();
				canvas.clipPath(mPath,Region.Op.INTERSECT);
			}
			super.draw(canvas);
			canvas.restore();
		}else{
			super.draw(canvas);
		}
		
	}

	public void onDestroy(){
		if(valueAnimator!=null){
			try {
				valueAnimator.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			valueAnimator=null;
		}
	}

	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}
	
}
