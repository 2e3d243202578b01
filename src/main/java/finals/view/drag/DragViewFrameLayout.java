/*
 * Hosts a panel, the child with id slide_scroll_parent found after inflation, that the user drags
 * vertically with a ViewDragHelper between a top stop at marginTop and a lower stop at
 * MiniStartSize. Both stops start as dp values and are converted to pixels at construction. Touch
 * events go through onInterceptTouchEvent and onTouchEvent into the helper. The helper's callback
 * clamps the panel, reports progress and end-reached events to a DragCallback, and on release
 * starts a settle animation that computeScroll drives frame by frame. onLayout reads isDrag and
 * isOpen, set by the callback, to place the panel after each pass; a registered ScrollView keeps
 * downward moves inside it while it can still scroll.
 */
package finals.view.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

import finals.view.DragCallback;

public class DragViewFrameLayout extends FrameLayout {

    Context context;

    public DragViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    ScrollView mScrollView;

    public void setScrollView(ScrollView mScrollView) {
        this.mScrollView = mScrollView;
    }

    /**
     * Starts as a no-op listener so the drag callback can notify it before setonDragCallback is
     * called.
     */
    DragCallback mDragCallback = new DragCallback() {

        @Override
        public void onDragProgress(float progress) {
        }

        @Override
        public void onDragBack(int type) {
        }
    };

    /**
     * 距离顶部margin
     */
    int marginTop = 60;

    /**
     * 距离底部margin
     */
    int MiniStartSize = 230;
    /**
     * Last offset of the panel below the top stop, in pixels, written on each position change.
     */
    float currentLoc = 0;
    /**
     * Set true when the panel reaches the top stop and false at the lower stop; onLayout uses it
     * to choose the resting position.
     */
    boolean isOpen = false;
    /**
     * True from capture until release or an up/cancel event; while set, onLayout keeps the panel
     * where the drag left it.
     */
    boolean isDrag = false;

    private void InitData(Context context) {
        this.context = context;
        // The stops are converted once here, so they hold pixels from now on; setMiniStartSize
        // later stores its argument unconverted.
        marginTop = DensityUtil.dip2px(context, marginTop);
        MiniStartSize = DensityUtil.dip2px(context, MiniStartSize);
        mCallback = new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the panel can be captured; any other child never starts a drag.
                final boolean b = child == topView;
                if (b)
                    isDrag = true;
                return b;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                isDrag = false;
                // A downward fling velocity settles the panel at the lower stop via open(); zero
                // or upward velocity settles it at the top stop via close().
                if (topView != null) {
                    if (yvel > 0) {
                        open();
                    } else {
                        close();
                    }
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (topView != null) {
                    if (mDragCallback != null) {
                        // 通知拖动进度以及是否滚动到最底部或者最顶部
                        if (top <= marginTop) {
                            isOpen = true;
                            mDragCallback.onDragBack(1);
                        } else if (top >= MiniStartSize) {
                            // --最底
                            isOpen = false;
                            mDragCallback.onDragBack(0);
                        }
                        // Progress is 0 at the top stop and 1 at the lower stop: with marginTop
                        // 120 and MiniStartSize 460 pixels, a top of 290 gives 170 / 340 = 0.5.
                        float scrollY = top - marginTop;
                        float start = MiniStartSize - marginTop;
                        float progress = scrollY / start;
                        mDragCallback.onDragProgress(progress);
                        currentLoc = scrollY;
                    }
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the panel between the two stops whatever the finger does, so the reported
                // progress stays within 0 to 1.
                if (top < marginTop) {
                    top = marginTop;
                } else if (top > MiniStartSize) {
                    top = MiniStartSize;
                }
                return top;
            }

            // Nonzero ranges for the panel let the helper start a drag on it even when its own
            // children take the touch.
            public int getViewHorizontalDragRange(View child) {
                return topView == child ? child.getWidth() : 0;
            }

            public int getViewVerticalDragRange(View child) {
                return topView == child ? child.getHeight() : 0;
            }
        };
        mDragHelper = ViewDragHelper.create(this, mCallback);
    }

    @Override
    public void computeScroll() {
        // 用于松开Vie位移动画
        super.computeScroll();
        // continueSettling advances the animation started by smoothSlideViewTo; while it returns
        // true another frame is requested, which calls computeScroll again.
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    View topView;

    @Override
    protected void onFinishInflate() {
        // 寻找需要滑动的View
        super.onFinishInflate();
        // If the layout lacks this id, topView stays null and no drag is ever captured.
        topView = findViewById(R.id.slide_scroll_parent);
    }

    ViewDragHelper.Callback mCallback;
    ViewDragHelper mDragHelper;

    /**
     * Raw screen Y of the last ACTION_DOWN, used to tell the direction of later moves.
     */
    float mInitialMotionY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 拦截处理事件，根据scrollView属性再次计算是否拦截交个ScrollView处理
        final int actionMasked = event.getActionMasked();
        boolean isIntercetp = false;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getRawX();
                final float y = event.getRawY();
                // Positive when the finger has moved up, negative when it has moved down; down at
                // 800 and now at 850 gives -50.
                final int direction = (int) (mInitialMotionY - y);
                if (mScrollView != null && direction < 0) {
                    // With a negative direction this asks whether the ScrollView can still scroll
                    // toward its top.
                    final boolean canScroll = ViewCompat.canScrollVertically(mScrollView,
                            direction);
                    boolean isTouch = false;
                    final int[] locations0 = new int[2];
                    mScrollView.getLocationInWindow(locations0);
                    final int[] location1 = {
                            locations0[0] + mScrollView.getWidth(),
                            locations0[1] + mScrollView.getHeight()
                    };
                    // The raw touch point is tested against the ScrollView's window rectangle,
                    // edges included.
                    if (x >= locations0[0] && x <= location1[0] && y >= locations0[1]
                            && y <= location1[1]) {
                        isTouch = true;
                    }
                    if (isTouch && canScroll) {
                        isIntercetp = true;
                    }
                }

                // Returning false leaves a downward move over a still-scrollable ScrollView to
                // that view and skips the helper for this event.
                if (isIntercetp) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDrag = false;
                break;
            default:
                break;
        }

        boolean back = false;
        if (mDragHelper != null) {
            // Exceptions from the helper are printed and the event is then not intercepted.
            try {
                back = mDragHelper.shouldInterceptTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            back = super.onInterceptTouchEvent(event);
        }
        return back;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸事件
        boolean back = false;
        if (mDragHelper != null) {
            try {
                mDragHelper.processTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Claims every event while the helper exists so the rest of the gesture keeps arriving
            // here.
            back = true;
        } else {
            back = super.onTouchEvent(event);
        }
        return back;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int clen = 0;
        if (topView != null) {
            // Read before super.onLayout repositions the children, which would otherwise drop the
            // drag offset.
            clen = topView.getTop();
        }
        // 对子View进行重新的布局确定
        super.onLayout(changed, left, top, right, bottom);

        // During a drag the saved top is added back so a relayout does not make the panel jump;
        // otherwise it is pushed to the stop matching isOpen.
        if (isDrag) {
            if (topView != null)
                topView.offsetTopAndBottom(clen);
        } else {
            if (topView != null) {
                if (!isOpen) {
                    topView.offsetTopAndBottom(MiniStartSize);
                } else {
                    topView.offsetTopAndBottom(marginTop);
                }
            }
        }
    }

    public void setonDragCallback(DragCallback mCallback) {
        mDragCallback = mCallback;
    }

    // 打开Layout
    public void open() {
        if (mDragHelper != null) {
            // Slides to the lower stop; isOpen becomes false in onViewPositionChanged once the
            // panel arrives there.
            mDragHelper.smoothSlideViewTo(topView, 0, MiniStartSize);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // 关闭Layout
    public void close() {
        if (mDragHelper != null) {
            // Slides to the top stop; postInvalidateOnAnimation starts the computeScroll loop that
            // runs the animation.
            mDragHelper.smoothSlideViewTo(topView, 0, marginTop);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setMiniStartSize(int miniStartSize) {
        // The value is taken as pixels, and a layout is requested so a panel that is not open
        // moves to the new stop.
        MiniStartSize = miniStartSize;
        requestLayout();
    }

    public boolean isOpen() {
        return isOpen;
    }
}
