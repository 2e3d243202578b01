/*
 * Draws a loading indicator: a 160-degree stroked arc and two filled dots, each layer rotated by
 * the current angle of its own RotateAnim. StartAnim sets mIndeterminate and starts both animators
 * together in one AnimatorSet; StopAnim clears the flag and ends them. While the flag is set,
 * attaching to a window restarts the animators and detaching stops them. Only the small animator's
 * updates trigger redraws, and draw reads both angles at that moment. The dot positions are
 * computed from the width alone, so the view is drawn as if square.
 */
package com.alvirel.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

public class AnimView extends View {
    RotateAnim bigCircleAnim;
    RotateAnim mSmallAnim;
    Paint mPaint;

    // 圆环的宽度
    int CircleWidth = 12;
    /**
     * Defaults used when no attributes are given; with attributes, InitView recomputes both.
     */
    int padding = 35;

    boolean mIndeterminate = false;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    private void InitView(Context context, AttributeSet attrs) {
        int defaultColor = 0xFFFF8B03;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            // Index 1 is the colour and index 0 the stroke width, defaulting to 4 px. The padding
            // places the stroke's centre 22 dp plus half the stroke inside the edge, so the whole
            // stroke stays 22 dp from the edge; for a 4 px stroke at density 2 that gives 44 + 2 =
            // 46 px.
            defaultColor = array.getColor(1, 0xFFFF8B03);
            CircleWidth = array.getDimensionPixelSize(0, 4);
            //padding 为圆弧到控件边缘的距离
            padding = DensityUtil.dip2px(context, 22) + CircleWidth / 2;
            array.recycle();
        }
        mPaint = new Paint();
        mPaint.setColor(defaultColor);
        mPaint.setDither(true);
        bigCircleAnim = new RotateAnim(this, 1);
        mSmallAnim = new RotateAnim(this, 0);
    }

    public void StartAnim() {
        mIndeterminate = true;
        startInnerAnim();
    }

    public void StopAnim() {
        mIndeterminate = false;
        stopInnerAnim();
    }

    private void startInnerAnim() {
        if (bigCircleAnim != null) {
            // The ring turns 720 degrees and the dots 360 in the same 2000 ms, so the ring spins
            // twice as fast; both repeat forever.
            bigCircleAnim.Init(0, 720, 2000);
        }

        if (mSmallAnim != null) {
            mSmallAnim.Init(0, 360, 2000);
        }
        if (bigCircleAnim != null && mSmallAnim != null) {
            // Both animators run in one set so that they start in step.
            bigCircleAnim.PlayWith(mSmallAnim.getAnimator());
        }
    }

    private void stopInnerAnim() {
        Log.d("Finals", "AnimView StopAnim 销毁");
        if (bigCircleAnim != null) {
            bigCircleAnim.onDestory();
        }

        if (mSmallAnim != null) {
            mSmallAnim.onDestory();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Both animators are created in the constructor through InitView, so they are never null
        // here.
        int bigDegress = bigCircleAnim.degress;
        int smallDegress = mSmallAnim.degress;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);    //笔触圆角
        mPaint.setStrokeWidth(CircleWidth);

        canvas.save();

        // The arc is rotated about the centre by the big angle and drawn from 10 degrees for 160
        // degrees inside the padded square. The canvas is then restored, so the dots get their own
        // rotation.
        if (bigDegress != 0) {
            canvas.rotate(bigDegress, getWidth() / 2, getHeight() / 2);
        }

        canvas.drawArc(new RectF(padding, padding, getWidth() - padding,getHeight() - padding),
                10,
                160, false, mPaint);



        canvas.restore();
        canvas.save();

        mPaint.setStyle(Paint.Style.FILL);

        //小圆点所在圆上的点坐标
        double degress = 0.7417649320975901;
        // The two dot centres lie on the arc's circle of radius width/2 - padding, one at the
        // fixed angle and the other mirrored across the vertical centre line at getWidth() -
        // startCircle.
        float startCircle = (getWidth() / 2)
                - (float) (((getWidth() / 2) - padding) * Math.sin(degress));
        float endCircle = (getWidth() / 2)
                - (float) (((getWidth() / 2) - padding) * Math.cos(degress));

        if (smallDegress != 0) {
            canvas.rotate(smallDegress, getWidth() / 2, getHeight() / 2);
        }

        // At rest the dots have a radius of 0.6 of the stroke and while running half of it, e.g.
        // 7.2 px versus 6 px for a 12 px stroke.
        if (!isAnimRunning()) {
            canvas.drawCircle(startCircle, endCircle, (float)(CircleWidth * 0.6), mPaint);
            canvas.drawCircle(getWidth() - startCircle, endCircle, (float)(CircleWidth * 0.6), mPaint);
        } else {
            canvas.drawCircle(startCircle, endCircle, CircleWidth / 2, mPaint);
            canvas.drawCircle(getWidth() - startCircle, endCircle, CircleWidth / 2, mPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts on reattach only if StartAnim was called and StopAnim has not been called
        // since.
        if (mIndeterminate) {
            startInnerAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIndeterminate) {
            stopInnerAnim();
        }
    }

    public boolean isAnimRunning() {
        return bigCircleAnim != null ? bigCircleAnim.isAnimRun() : false;
    }

    /**
     * Holds one looping integer animator and its last animated value in degress, which the owning
     * view reads during draw.
     */
    public static class RotateAnim {
        public View view;
        int degress = 0;
        ValueAnimator mAnimator;
        AnimatorSet mAnimSet;
        // 0为small  1为big
        int Type = 0;

        public RotateAnim(View view, int Type) {
            this.view = view;
            this.Type = Type;
        }

        /**
         * Ends any previous set and animator first, so a repeated Init never leaves an old
         * animator running. The small type accelerates; the big one accelerates and then
         * decelerates.
         */
        public void Init(int start, int end, int duration) {
            this.degress = 0;
            this.onDestory();
            mAnimator = ValueAnimator.ofInt(start, end);
            mAnimator.setDuration(duration);
            if (Type == 0) {
                mAnimator.setInterpolator(new AccelerateInterpolator());
            } else {
                mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    degress = (Integer) animation.getAnimatedValue();
                    // Only the small animator invalidates the view; the big one's angle is picked
                    // up on those same redraws.
                    if (Type == 0) {
                        view.postInvalidate();
                    }
                }
            });
        }

        public void Start() {
            mAnimator.start();
        }

        public Animator getAnimator() {
            return mAnimator;
        }

        /**
         * Must follow Init, since it plays this.mAnimator; the set is kept so that onDestory can
         * cancel it.
         */
        public void PlayWith(Animator mAnimator) {
            AnimatorSet animSet = mAnimSet = new AnimatorSet();
            animSet.play(this.mAnimator).with(mAnimator);
            animSet.start();
        }

        public void onDestory() {
            if (mAnimSet != null) {
                mAnimSet.cancel();
                mAnimSet = null;
            }
            if (mAnimator != null) {
                mAnimator.end();
                mAnimator = null;
            }
        }

        public void onPause() {
            // Animator pause and resume exist only from API 19, so on older devices these methods
            // do nothing.
            if (mAnimator != null && Build.VERSION.SDK_INT >= 19 && mAnimator.isRunning()) {
                mAnimator.pause();
            }
        }

        public void onResume() {
            if (mAnimator != null && Build.VERSION.SDK_INT >= 19 && mAnimator.isPaused()) {
                mAnimator.resume();
            }
        }

        public boolean isAnimRun() {
            return mAnimator != null ? mAnimator.isRunning() : false;
        }
    }
}
