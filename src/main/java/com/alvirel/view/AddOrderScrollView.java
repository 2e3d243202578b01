/*
 * Scroll container for the add-order screen whose top topHeight pixels uncover a map: touches
 * landing on the map strip still visible are left unhandled, and the dash is drawn once the scroll
 * passes that height. A bottom spacer is grown so short content can still fill the viewport,
 * recomputed 200 ms after the content's layout changes while keyBoardState is -1 or -2. Scroll
 * requests are posted to a main-looper handler after removing pending ones, and onDestory removes
 * all pending runnables.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

import finals.DashScrollView;

public class AddOrderScrollView extends DashScrollView {
    public AddOrderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float downY = -1;

    /**
     * Returning false for a map touch lets the event go to views beneath instead of scrolling this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isTouchMap(ev))
            return false;//在地图区域不处理事件
        else
            return super.onTouchEvent(ev);
    }

    float mDiffY = 0;

    /**
     * downY is -1 between gestures; a press compares its own y and then resets it, so the first
     * move compares its current y, and later moves compare the previous move's y before storing
     * the new one and its change in mDiffY. E.g. topHeight 300 and scrollY 100 leave 200 px of map
     * visible, so a touch at y=150 counts as on the map.
     */
    public boolean isTouchMap(MotionEvent ev) {
        boolean ret = false;
        if (downY == -1) downY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                ret = touchMap();
                downY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                ret = touchMap();
                mDiffY = ev.getY() - downY;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ret = touchMap();
                if (getScrollY() < topHeight) {
                }
                downY = -1;
                break;
            default:
                downY = -1;
                break;
        }
        return ret;
    }

    /**
     * Removing all four scroll runnables first means only this latest request runs; "down" scrolls
     * back to y=0, showing the whole map, and IsAtDown is not set while keyBoardState is -3.
     */
    public void scrollToDown(boolean isSmooth) {
        if (keyBoardState != -3)
            IsAtDown = true;
        handler.removeCallbacks(smoothUpRunnable);
        handler.removeCallbacks(upRunnable);
        handler.removeCallbacks(smoothDownRunnable);
        handler.removeCallbacks(downRunnable);
        if (isSmooth)
            handler.post(smoothDownRunnable);
        else
            handler.post(downRunnable);
    }

    private void scrollToUp(boolean isSmooth) {
    }

    /**
     * The visible map height shrinks as the view scrolls, reaching zero or less once scrollY
     * reaches topHeight, after which no touch at y > 0 is on the map.
     */
    private boolean touchMap() {
        float topMapHeight = topHeight - getScrollY();
        return downY <= topMapHeight;
    }

    private View bottom_empty_view;
    private View realContentView;

    /**
     * Each layout change of the content schedules a spacer height recompute 200 ms later on the
     * handler.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            bottom_empty_view = findViewById(R.id.bottom_empty_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            realContentView = findViewById(R.id.realContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (realContentView != null) {
            realContentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    handler.removeCallbacksAndMessages(changeHeightRunnable);
                    handler.postDelayed(changeHeightRunnable, 200);
                }
            });
        }
    }

    /**
     * The spacer becomes 20 dp plus whatever height the content lacks to fill this view; e.g. a
     * 1600 px view with 1200 px of content gives 400 px plus 20 dp, while taller content gives
     * just 20 dp.
     */
    public void notifyBottomViewChangeHeight() {
        if ((keyBoardState == -2 || keyBoardState == -1) && bottom_empty_view != null && realContentView != null) {
            int diff = getHeight() - realContentView.getHeight();
            if (diff < 0)
                diff = 0;
            ViewGroup.LayoutParams params = bottom_empty_view.getLayoutParams();
            params.height = DensityUtil.dip2px(getContext(), 20.0f) + diff;
            bottom_empty_view.setLayoutParams(params);
        }
    }

    Runnable smoothDownRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollTo(0, 0);
        }
    };
    Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            scrollTo(0, 0);
        }
    };
    Runnable smoothUpRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollTo(0, topHeight);
        }
    };
    Runnable upRunnable = new Runnable() {
        @Override
        public void run() {
            scrollTo(0, topHeight);
        }
    };
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable changeHeightRunnable = new Runnable() {

        @Override
        public void run() {
            notifyBottomViewChangeHeight();
        }
    };

    private onScrollChangeListener mScrollChangeListener;

    public void setOnScrollChangeListener(onScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    /**
     * Written only through onKeyBoardStateChange; -1 and -2 allow the spacer update and -3 blocks
     * setting IsAtDown.
     */
    int keyBoardState = -1;

    public void onKeyBoardStateChange(int state) {
        keyBoardState = state;
    }

    /**
     * Read from resources when the view is constructed, so it is fixed for the view's lifetime.
     */
    private int topHeight = getResources().getDimensionPixelSize(R.dimen.addorder_map_visible_height);

    boolean IsAtDown = true;

    /**
     * The dash shows only once the map area is fully scrolled off, and the listener is told of
     * every scroll change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() < topHeight) {
            setShowDash(false);
        } else {
            setShowDash(true);
        }
        if (mScrollChangeListener != null)
            mScrollChangeListener.onFgbScrollChanged(l, t, oldl, oldt);
    }

    public interface onScrollChangeListener {
        void onFgbScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Clears every pending runnable so none runs on the main looper after the screen is gone.
     */
    public void onDestory() {
        handler.removeCallbacks(smoothUpRunnable);
        handler.removeCallbacks(smoothDownRunnable);
        handler.removeCallbacks(downRunnable);
        handler.removeCallbacks(upRunnable);
        handler.removeCallbacks(changeHeightRunnable);
    }
}
