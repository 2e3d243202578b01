/*
 * ScrollView for a detail layout that pads its root so the content begins partway down. Touches
 * above that padded start are not consumed here. After inflation it looks up its key child views
 * by id through protected getters that subclasses may override, along with getDetialType. On each
 * relevant layout pass it recomputes the top and bottom padding. On the first such pass, and
 * whenever the advertisement view's height changes, type 0 scrolls so that the slid_middle block
 * is brought into place. Scroll changes are forwarded to an optional ScrollListener.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

public class OrderDetialScrollView extends ScrollView {
    /**
     * Resolved in onFinishInflate; they stay null in edit mode or when an id is absent, and every
     * use checks for null.
     */
    View rootView, refresh, my_state, slid_middle, view_advertisement, others_ll;
    /**
     * Top padding last computed, in pixels; isTouchMap uses it to find where the content starts.
     */
    float mScrollPadding = 0;
    private ScrollListener mListener;
    /**
     * True until the first recomputing layout pass has performed the initial scroll.
     */
    boolean isInit = true;

    public OrderDetialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            rootView = getMyRoot();
            refresh = getMyRefresh();
            my_state = getMyState();
            slid_middle = getBottomFunctionView();
            others_ll = getMiddleView();
            view_advertisement = getAdvertisementView();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Heights are read before super.onLayout so that a change across this pass can be
        // detected.
        int oldMyStateViewHeight = 0;
        if (my_state != null) {
            oldMyStateViewHeight = my_state.getHeight();
        }

        int oldAdvertisementViewHeight = 0;
        if (view_advertisement != null) {
            oldAdvertisementViewHeight = view_advertisement.getHeight();
        }

        super.onLayout(changed, l, t, r, b);

        int MyStateViewHeight = 0;
        if (my_state != null) {
            MyStateViewHeight = my_state.getHeight();
        }

        int AdvertisementViewHeight = 0;
        if (view_advertisement != null) {
            AdvertisementViewHeight = view_advertisement.getHeight();
        }


        boolean advertisementViewChanged = oldAdvertisementViewHeight != AdvertisementViewHeight;

        // Padding is only recomputed when this view's bounds changed or my_state changed height.
        if (changed || oldMyStateViewHeight != MyStateViewHeight) {

            int bottom = 0;
            if (my_state != null) {
                // Bottom padding tops up my_state so that it reaches the view height plus 60dp.
                // With a view 1000px tall, 60dp equal to 180px and my_state 700px, bottom is 480.
                int marginTopHeight = DensityUtil.dip2px(getContext(), 60f);
                int Center = this.getHeight() + marginTopHeight;
                if (my_state.getHeight() < Center) {
                    bottom = Center - my_state.getHeight();
                }

            }

            //刷新的时候坐标
            int sH = 0;
            int[] sXy = new int[2];
            if (refresh != null) {
                refresh.getLocationInWindow(sXy);
            }
            // Window y of the refresh block, or 0 when it is absent.
            sH = sXy[1];

            //信息切换的时候
            int sMo = 0;
            int[] sMoXy = new int[2];
            if (others_ll != null) {
                others_ll.getLocationInWindow(sMoXy);
                sMo = sMoXy[1];
                // Type 1 measures to the bottom of others_ll; the default type 0 measures to its
                // top.
                if (getDetialType() == 1) {
                    sMo += others_ll.getHeight();
                }
            }

            // Top padding is the view height minus the distance from refresh down to others_ll.
            // With height 1000, refresh at 200 and others_ll at 700, top is 500.
            int top = getHeight() - (sMo - sH);
            mScrollPadding = top;
            if (rootView != null) {
                // On KitKat and older the padding is posted to run after this layout pass; newer
                // versions apply it at once.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    final int finalBottom = bottom;
                    final int finalTop = top;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            rootView.setPadding(0, finalTop, 0, finalBottom);
                        }
                    });
                } else {
                    rootView.setPadding(0, top, 0, bottom);
                }

            }
            if (isInit || advertisementViewChanged) {
                isInit = false;
                if (getDetialType() == 0) {
                    //滑动中间所在位置
                    int[] killMoXy = new int[2];
                    int killMoViewHeight = 0;
                    if (slid_middle != null) {
                        slid_middle.getLocationInWindow(killMoXy);
                        killMoViewHeight = slid_middle.getHeight();
                    }
                    // Scroll offset from the top of others_ll to the bottom of slid_middle. With
                    // others_ll at 700 and slid_middle at 900 and 100px tall, it scrolls to 300.
                    int killMoY = killMoXy[1] + killMoViewHeight - sMoXy[1];
                    scrollTo(0, killMoY);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for touches in the padded top area means this view neither scrolls nor
        // consumes them.
        return isTouchMap(ev) ? false : super.onTouchEvent(ev);
    }

    private boolean isTouchMap(MotionEvent ev) {
        boolean result = false;
        float Y = ev.getY();
        // Screen position of the padded top inside this view; with padding 500 and scrollY 200 it
        // is 300, so a touch at y 250 is not consumed.
        float StartY = mScrollPadding - getScrollY();
        if (Y <= StartY) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.scrollOritention(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener mListener) {
        this.mListener = mListener;
    }

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }

    protected View getMiddleView() {
        return findViewById(R.id.others_ll);
    }

    protected View getBottomFunctionView() {
        return findViewById(R.id.slid_middle);
    }

    protected View getMyState() {
        return findViewById(R.id.my_state);
    }

    protected View getMyRoot() {
        return findViewById(R.id.detial_root);
    }

    protected View getMyRefresh() {
        return findViewById(R.id.refresh_ll);
    }

    protected View getAdvertisementView() {
        return findViewById(R.id.order_advertisement);
    }

    /**
     * Subclasses return 1 to measure to the bottom of others_ll and to skip the initial scroll.
     */
    protected int getDetialType() {
        return 0;
    }

}
