/*
 * Runs a three-dot waiting indicator that inflates a layout and animates the dots dot_view0 to
 * dot_view2 in a staggered loop. startAnim loads a fresh animation for each dot and posts it
 * through a shared Handler with delays of 0, 400 and 900 ms. Only the third dot's animation has a
 * listener, and its end re-posts all three, so the cycle repeats until stopAnim removes pending
 * posts, detaches that listener and clears the animations. In the layout editor nothing is
 * inflated and the handler stays null.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class DoingOrderTipAnimView extends LinearLayout implements
Animation.AnimationListener {
    /**
     * Each runnable reads mAnimation when it runs, so it plays whichever animation startAnim
     * stored for its dot.
     */
    Runnable mAnim0 = new Runnable() {
        @Override
        public void run() {
            if (mAnimsViews[0] != null) {
                mAnimsViews[0].startAnimation(mAnimation[0]);
            }
        }
    };
    Runnable mAnim1 = new Runnable() {
        @Override
        public void run() {
            if (mAnimsViews[1] != null) {
                mAnimsViews[1].startAnimation(mAnimation[1]);
            }
        }
    };
    Runnable mAnim2 = new Runnable() {
        @Override
        public void run() {
            if (mAnimsViews[2] != null) {
                mAnimsViews[2].startAnimation(mAnimation[2]);
            }
        }
    };
    private int[] mAnimIDs;
    private Animation[] mAnimation;
    private View[] mAnimsViews;
    private Context mContext;
    private Handler mHandler;

    public DoingOrderTipAnimView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        // Skipped in the editor preview; mAnimsViews then stays null, so startAnim and stopAnim
        // both return without touching the null handler.
        if (!isInEditMode()) {
            mHandler = new Handler();
            initView();
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.fgb_dot, null);
        addView(view);
        mAnimsViews = new View[3];
        mAnimation = new Animation[3];
        // One animation resource per dot; startAnim checks that this length matches the number of
        // dot views.
        mAnimIDs = new int[] {R.anim.fgb_dot_anim0,R.anim.fgb_dot_anim0,
                R.anim.fgb_dot_anim0};
        for (int i = 0; i < mAnimsViews.length; i++) {
            // Dots are looked up by the names dot_view0, dot_view1 and dot_view2, so the layout
            // must declare those ids; a missing one leaves a null entry and that dot is skipped.
            int id = getContext().getResources().getIdentifier(
                    "dot_view" + i, "id", mContext.getPackageName());
            mAnimsViews[i] = findViewById(id);
        }
    }

    public void startAnim() {
        if ((mAnimsViews != null) && (mAnimIDs != null)
                && (mAnimsViews.length == mAnimIDs.length)) {
            for (int i = 0; i < mAnimsViews.length; i++) {
                if (mAnimsViews[i] != null) {
                    // Clearing before reloading lets a repeated startAnim restart each dot from
                    // the beginning.
                    mAnimsViews[i].clearAnimation();

                    Animation anim = AnimationUtils.loadAnimation(mContext,
                            mAnimIDs[i]);
                    mAnimation[i] = anim;
                    // Only the last dot drives the loop, because it starts latest, 900 ms after
                    // the first.
                    if (i == 2) {
                        anim.setAnimationListener(this);
                    }
                    postAnim(i);
                }
            }
        }
    }

    public void stopAnim() {
        if (mAnimsViews != null) {
            mHandler.removeCallbacks(mAnim0);
            mHandler.removeCallbacks(mAnim1);
            mHandler.removeCallbacks(mAnim2);
            // The listener is detached before clearing, so an end event raised while clearing
            // cannot re-post the dots.
            if (mAnimation[2] != null) {
                mAnimation[2].setAnimationListener(null);
            }
            for (int i = 0; i < mAnimsViews.length; i++) {
                if (mAnimsViews[i] != null) {
                    mAnimsViews[i].clearAnimation();
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (mAnimation != null) {
            for (int i = 0; i < mAnimation.length; i++) {
                postAnim(i);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * Delays are fixed per index: 0 runs now, 1 after 400 ms, 2 after 900 ms; any other index
     * posts nothing.
     */
    private void postAnim(int i) {
        if (i == 0) {
            mHandler.post(mAnim0);
        }else if (i == 1) {
            mHandler.postDelayed(mAnim1, 400);
        }else if (i == 2) {
            mHandler.postDelayed(mAnim2, 900);
        }
    }
}
