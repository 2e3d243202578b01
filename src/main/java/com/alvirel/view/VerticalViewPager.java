/*
 * A WheelView that ignores touch unless isScroll is true, and that swaps a zero scroll time for
 * 500.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kankan.wheel.widget.WheelView;

public class VerticalViewPager extends WheelView {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-visible and false by default; nothing here sets it, so touch scrolling stays off
     * until other code does.
     */
    boolean isScroll = false;//是否滑动


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScroll) {
            return false;// 不处理触摸事件，不让滑动
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scroll(int itemsToScroll, int time) {
        // Example: scroll(1, 0) runs with time 500, while scroll(1, 300) keeps 300.
        super.scroll(itemsToScroll, time == 0 ? 500: time);
    }

}
