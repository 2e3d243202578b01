/*
 * A vertical panel the user drags to any height between centerHeight and maxHeight. On release it
 * animates to centerHeight if the last move went down, and to maxHeight otherwise.
 * onInterceptTouchEvent decides when a vertical drag is taken from the children. At full height it
 * takes a drag only when the adapter's content is at the top and the finger moves down past 5dp.
 * At heights other than the full and collapsed heights it takes any move past 5dp. maxHeight is
 * recomputed on each layout from the root and address-info views, and a panel sitting at the old
 * maximum follows the new one.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

/**
 * 选择地址界面的滑动视图
 */
public class SelectAddrSlideView extends LinearLayout {

    /**
     * Collapsed height: the title height plus 8dp, reached only through showOrHideListView.
     */
    protected int minHeight;

    /**
     * Fully expanded height. It is 0 until the first layout computes it from the root views.
     */
    protected int maxHeight;

    protected int centerHeight;
    /**
     * A single move step must exceed this many pixels, 5dp, before the drag is intercepted.
     */
    public int mCriticalNum;
    private float mInterceptLastY = 0;
    private float mInterceptDuration = 0;

    private Context mContext;

    public float mLastY = 0;
    public float mDuration = 0;
    private Scroller mScroller;
    private HistoryNewPageAdapter mAdapter;


    public SelectAddrSlideView(Context context) {
        super(context);
        initData(context);
    }


    public SelectAddrSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        // In the layout editor the heights stay 0 and mScroller stays null.
        if (!isInEditMode()) {
            mContext = context;
            minHeight = getResources().getDimensionPixelSize(R.dimen.select_addr_title_height) + DensityUtil.dip2px(mContext, 8);
            centerHeight = getResources().getDimensionPixelSize(R.dimen.select_addr_centerHeight);
            mCriticalNum = DensityUtil.dip2px(context, 5);
            mScroller = new Scroller(context, new DecelerateInterpolator());
        }
    }

    public void setAdapter(HistoryNewPageAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInterceptLastY = event.getRawY();
                mInterceptDuration = 0;
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mInterceptDuration = event.getRawY() - mInterceptLastY;
                mInterceptLastY = event.getRawY();
                if (getHeight() == maxHeight) {
                    // At full height only a downward step past the threshold with the content at
                    // its top is taken; any other move is left to the inner list.
                    if (mAdapter != null && mAdapter.getCurrentScrollY() == 0 && mInterceptDuration > mCriticalNum) {
                        result = true;
                    }
                } else if (getHeight() == minHeight) {
                    result = false;
                } else if (Math.abs(mInterceptDuration) > mCriticalNum) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInterceptDuration = 0;
                break;
        }
        return result ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                mLastY = event.getRawY();
                mDuration = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero mLastY means no DOWN reached this view, because the drag was intercepted
                // mid-gesture. The first MOVE then sets the reference point, and its step works
                // out to 0.
                if (mLastY == 0) {
                    stopScroll();
                    mLastY = event.getRawY();
                    mDuration = 0;
                }
                mDuration = event.getRawY() - mLastY;
                mLastY = event.getRawY();
                // A downward step shrinks the panel. For example, height 800 with a 12px downward
                // step requests 788.
                updateHeight((int) (getHeight() - mDuration));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the direction of the last step picks the target; the current height is not
                // considered.
                if (mDuration > 0) {//下滑
                    startScroll(getHeight(), centerHeight);
                } else {
                    startScroll(getHeight(), maxHeight);
                }
                mLastY = 0;
                mDuration = 0;
                break;
        }
        return true;
    }

    /**
     * 更新整个视图的高度
     */
    public void updateHeight(int next) {
        // Drags are clamped so they never go below centerHeight or above maxHeight. Layout params
        // must already exist, since they are written directly.
        if (next < centerHeight) {
            next = centerHeight;
        } else if (next > maxHeight) {
            next = maxHeight;
        }
        ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
        mLayoutParams.height = next;
        setLayoutParams(mLayoutParams);
        if (onHeightChangeListener != null) {
            onHeightChangeListener.onHeightChange(next, maxHeight, centerHeight);
        }
    }

    /**
     * 更新整个视图的高度
     */
    public void showOrHideListView(int next) {
        // Clamps to the range from minHeight to centerHeight and, unlike updateHeight, does not
        // notify the listener.
        if (next < minHeight) {
            next = minHeight;
        } else if (next > centerHeight) {
            next = centerHeight;
        }
        ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
        mLayoutParams.height = next;
        setLayoutParams(mLayoutParams);
    }

    OnHeightChangeListener onHeightChangeListener;

    public void setOnHeightChangeListener(OnHeightChangeListener onHeightChangeListener) {
        this.onHeightChangeListener = onHeightChangeListener;
    }

    public interface OnHeightChangeListener {
        void onHeightChange(float height, float maxHeight, float centerHeight);
    }

    public void startScroll(int start, int end) {
        // The scroller's y value serves as the height, animated from start to end over 150ms; the
        // x values are not read.
        mScroller.startScroll(start, start, end - start, end - start, 150);
        invalidate();
    }

    public void stopScroll() {
        mScroller.abortAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            updateHeight(mScroller.getCurrY());
            postInvalidate();
        }
    }

    private View addrInfoRootview;

    public void setAddrInfoRootview(View mRootView) {
        addrInfoRootview = mRootView;
    }

    private View mRootView;

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    private int getMaxHeight() {
        int maxHeight = 0;
        if (mRootView != null && addrInfoRootview != null) {
            // Root height minus the address-info height plus 4dp; 0 while either view is unset.
            maxHeight = mRootView.getHeight() - addrInfoRootview.getHeight() + DensityUtil.dip2px(mContext, 4);
        }
        return maxHeight;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //根据根布局与地址信息布局的高度重新计算最大高度，处于最大高度时跟随更新
        int preMaxHeight = maxHeight;
        maxHeight = getMaxHeight();
        // Only a panel sitting exactly at the old maximum follows a change. The resize is posted
        // so it runs after this layout pass instead of inside it.
        if (getHeight() == preMaxHeight && preMaxHeight != maxHeight) {
            removeCallbacks(windowRunnable);
            post(windowRunnable);
        }
    }

    /**
     * Moves the panel to the latest maxHeight and notifies the listener through updateHeight.
     */
    Runnable windowRunnable = new Runnable() {
        @Override
        public void run() {
            updateHeight(maxHeight);
        }
    };

    public void displayMaxHeight() {
        updateHeight(maxHeight);
    }

    /**
     * Removes a max-height update that onLayout may still have pending.
     */
    public void onDestory(){
        removeCallbacks(windowRunnable);
    }

}
